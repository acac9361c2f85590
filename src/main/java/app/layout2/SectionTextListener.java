/*
 * Routes an element's text by mode: mode 0 parses it into the reader's current article rectangle,
 * and any other mode sets a library item's instapaperDisabled flag.
 */
package app.layout2;

import android.sax.EndTextElementListener;

import app.account.AffiliationHolder;
import app.layout2.Article2.ArticleReader;
import app.library.MyLibraryItem;

public final class SectionTextListener implements EndTextElementListener {
    public final int mode;
    public final Object target;

    public SectionTextListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void end(String body) {
        switch (mode) {
            case 0:
                ((ArticleReader) target).article.rect = TextRect.parse(body);
                break;
            default:
                // The target must match the mode or the cast throws; only the exact text "1" sets
                // the flag to true, and a null holder value is skipped.
                Object mi = ((AffiliationHolder) target).value;
                if (mi != null) {
                    ((MyLibraryItem) mi).instapaperDisabled = "1".equals(body);
                }
                break;
        }
    }
}
