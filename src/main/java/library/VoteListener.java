package library;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.library.MyLibraryItem;

/**
 * Reads the message's "vote" element into the current library item. The element tells whether
 * voting is allowed, so anything but exactly "1" disables it.
 */
public final class VoteListener implements EndTextElementListener {
    public final AffiliationHolder holder;

    public VoteListener(AffiliationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        Object obj = this.holder.value;
        // A null holder value means there is no current item, and the text is ignored.
        if (obj != null) {
            ((MyLibraryItem) obj).voteDisabled = !"1".equals(str);
        }
    }
}
