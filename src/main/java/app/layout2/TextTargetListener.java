/*
 * Routes an element's text by mode: mode 0 stores it as the builder's current item title, which
 * RootEndListener uses to name the media entry it parses next, and any other mode stores it as a
 * library item's preview URL.
 */
package app.layout2;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.layout2.MediaItem.MediaItemBuilder;
import app.library.MyLibraryItem;

public final class TextTargetListener implements EndTextElementListener {
    public final int mode;
    public final Object target;

    public TextTargetListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void end(String s) {
        switch (mode) {
            case 0:
                ((MediaItemBuilder) target).item.title = s;
                break;
            default:
                Object it = ((AffiliationHolder) target).value;
                if (it != null) {
                    // Removes every whitespace character, including inner ones, so "a b\n" becomes
                    // "ab"; a null holder value is skipped.
                    s = s.replaceAll("\\s", "");
                    ((MyLibraryItem) it).previewUrl = s;
                }
                break;
        }
    }
}
