/*
 * Renders page 1 of an unpaid item's PDF at scales taken from the screen size. It opens an
 * ArticleCardLayout and reads the page size. It renders once so the page width fills the shorter
 * screen side. On devices whose DensityUtils.level is at least 3, it renders a second time at a
 * scale chosen by the item's single-page-mode preference. Any error is only logged, and a layout
 * that was created is closed in every case.
 */
package app.library;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.account.ThreadPoolManager;
import app.config.AppSettings;
import app.di3.AppContext;
import cards.ArticleCardLayout;
import app.ui.ViewGeometry;
import display.DensityUtils;
import ep.odyssey.PdfDocument;

public final class FirstPageRenderTask extends ThreadPoolManager.CancellableTask {

    public final LibraryItemDownloader holder;

    public FirstPageRenderTask(LibraryItemDownloader holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

        ArticleCardLayout layout = null;

        try {
            MyLibraryItem item = holder.item;
            // Paid items return before a layout exists, so the finally block has nothing to close.
            if (item.isPaid()) {
                return;
            }
            layout = new ArticleCardLayout(item, false);
            PdfDocument document = layout.getPdfDocument(1);
            // A missing document or one with no pages ends the task without rendering.
            if ((document == null) || (document.getPageCount() < 1)) {
                return;
            }

            Context context = AppContext.getInstance().context;
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            int pageWidth = (int)document.getWidth(1);
            int pageHeight = (int)document.getHeight(1);

            if (pageHeight > 0) {
                float scale;
                int statusBarHeight = DensityUtils.getStatusBarHeight(context);
                // top is the display height plus the status bar height; min and max with the width
                // pick the shorter and longer screen side.
                int top = metrics.heightPixels + statusBarHeight;
                if (pageWidth > 0) {
                    // Example: top 2280, width 1080 and page width 540 give dim 1080 and scale
                    // 2.0.
                    int dim = Math.min(top, metrics.widthPixels);
                    scale = ((float)dim) / pageWidth;
                    LibraryItemDownloader.renderPage(holder, scale, layout);
                    // Paid status is checked again before the second render.
                    if (!holder.item.isPaid()) {
                        if (DensityUtils.level >= 3) {
                            AppSettings settings = AppContext.getInstance().getSettings();
                            String key = "single_page_mode_cid" + holder.item.getCid();
                            boolean singlePageMode = settings.preferences.getBoolean(key, false);
                            // Single-page mode fits the page width to the longer side: 2280 / 540
                            // gives about 4.22.
                            if (singlePageMode) {
                                dim = Math.max(top, metrics.widthPixels);
                                scale = ((float)dim) / pageWidth;
                            } else {
                                // Otherwise the height is fitted to the shorter side less the bars
                                // (none with single-tap zoom), then capped so two pages side by
                                // side fit the longer side. Example: cropY 300 and page height 800
                                // give (1080 - 300) / 800 = 0.975, which is below the cap 2280 /
                                // 1080 ≈ 2.11.
                                int cropY = 0;
                                if (!AppContext.getInstance().getSettings().singleTapZoom) {
                                    cropY = ViewGeometry.getTopNavHeight() + statusBarHeight + ViewGeometry.getBottomNavHeight() + DensityUtils.getNavigationBarHeight(context);
                                }
                                dim = Math.min(top, metrics.widthPixels);
                                scale = ((float)(dim - cropY)) / pageHeight;
                                float coverHeight = Math.max(top, metrics.widthPixels);
                                float coverWidth = pageWidth *2;
                                scale = Math.min(scale, coverHeight / coverWidth);
                            }
                            LibraryItemDownloader.renderPage(holder, scale, layout);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            timber.log.Timber.e(t);
        } finally {
            if (layout != null) {
                layout.close();
            }
        }
    }
}
