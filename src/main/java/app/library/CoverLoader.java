package app.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import cards.ArticleCardLayout;
import ep.odyssey.PdfDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Renders the cover (page 1) of a library item whose PDF is on disk, fitted to the screen's shorter
 * side, into the item's page cache (the "page-<dpi x 100>" PNG files of LibraryItemDownloader.renderPage),
 * so the issue opens on its cover at once. One loader serves the app (AppContext.coverLoader()).
 */
public final class CoverLoader {

    private final Context context;

    public CoverLoader(Context context) {
        this.context = context;
    }

    /** Does nothing when the item has no page 1 yet or the cover is already cached. */
    public void load(MyLibraryItem item) {
        ArticleCardLayout layout = new ArticleCardLayout(item, false);
        try {
            PdfDocument document = layout.getPdfDocument(1);
            if (document == null || document.getPageCount() < 1) {
                return;
            }
            float pageWidth = document.getWidth(1);
            float pageHeight = document.getHeight(1);
            if (pageWidth <= 0 || pageHeight <= 0) {
                return;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float dpi = Math.min(metrics.widthPixels, metrics.heightPixels) / pageWidth;
            File outfile = new File(item.getSubDir("/pdfcache/1"), String.format(Locale.US, "page-%.0f", 100f * dpi));
            if (outfile.exists() && outfile.length() > 0) {
                return;
            }
            Bitmap bmp = Bitmap.createBitmap((int) (dpi * pageWidth), (int) (dpi * pageHeight), Bitmap.Config.ARGB_8888);
            new Canvas(bmp).drawColor(0xFFFFFFFF);
            // The page background is RGB without alpha; 0 or less means white.
            int background = item.backgroundColor > 0 ? item.backgroundColor - 0x1000000 : 0xFFFFFFFF;
            try {
                if (document.renderPageToBitmapWithBackground(bmp, 1, dpi, dpi, background)) {
                    try (FileOutputStream out = new FileOutputStream(outfile)) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
            } finally {
                bmp.recycle();
            }
        } catch (java.io.IOException e) {
            timber.log.Timber.e(e);
        } finally {
            layout.close();
        }
    }
}
