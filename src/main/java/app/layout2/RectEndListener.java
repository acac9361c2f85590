package app.layout2;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.library.MyLibraryItem;

public final class RectEndListener implements EndTextElementListener {
    public final int kind;
    public final Object target;

    public RectEndListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void end(String str) {
        // Kind 0 appends a parsed rect to the current block, and a rect that can't be parsed is
        // dropped. Other kinds set diggitDisabled, true only for exactly "1". Nothing changes while the
        // holder value is null.
        switch (this.kind) {
            case 0:
                TextBlock.BlockHolder blockHolder = (TextBlock.BlockHolder) this.target;
                blockHolder.getClass();
                TextRect parse = TextRect.parse(str);
                if (parse != null) {
                    blockHolder.block.rects.add(parse);
                    return;
                }
                return;
            default:
                Object value = ((AffiliationHolder) this.target).value;
                if (value != null) {
                    ((MyLibraryItem) value).diggitDisabled = "1".equals(str);
                    return;
                }
                return;
        }
    }
}
