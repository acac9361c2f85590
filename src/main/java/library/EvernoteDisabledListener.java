package library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.library.MyLibraryItem;

/** Reads the message's "evernote-disabled" flag into the current library item: exactly "1" sets it. */
public final class EvernoteDisabledListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public EvernoteDisabledListener(AffiliationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        Object obj = this.holder.value;
        // A null holder value means there is no current item, and the text is ignored.
        if (obj != null) {
            ((MyLibraryItem) obj).evernoteDisabled = "1".equals(str);
        }
    }
}
