package library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.library.MyLibraryItem;

/** Reads the message's "wordpress-disabled" flag into the current library item: exactly "1" sets it. */
public final class WordpressDisabledListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public WordpressDisabledListener(AffiliationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        Object obj = this.holder.value;
        // A null holder value means there is no current item, and the text is ignored.
        if (obj != null) {
            ((MyLibraryItem) obj).wordpressDisabled = "1".equals(str);
        }
    }
}
