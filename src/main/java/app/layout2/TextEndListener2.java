package app.layout2;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.library.MyLibraryItem;

public final class TextEndListener2 implements EndTextElementListener {
    public final int kind;
    public final Object target;

    public TextEndListener2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void end(String str) {
        // Kind 0 sets the text of the current block, which must already exist. Any other kind sets
        // articleEmailSharingDisabled on the holder's item, true only for exactly "1".
        switch (this.kind) {
            case 0:
                ((TextBlock.BlockHolder) this.target).block.text = str;
                return;
            default:
                Object value = ((AffiliationHolder) this.target).value;
                if (value != null) {
                    ((MyLibraryItem) value).articleEmailSharingDisabled = "1".equals(str);
                    return;
                }
                return;
        }
    }
}
