/*
 * Loads a page-slider thumbnail bitmap as a single-value RxJava source and stores it in the
 * controller's bitmap cache. It builds an entry for the page and tries the local thumbnail file
 * first. It then falls back to BitmapUtils decoding from the other file or the controller's zip
 * archive, and draws a white placeholder when both fail. Finally it marks the entry stale or
 * complete from where the bitmap came from and whether the article layout holds the page.
 */
package app.pageslider.thumbs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import app.layout2.Page;
import cards.ArticleCardLayout;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import logging.Logger;
import java.io.File;
import java.util.zip.ZipFile;
import io.reactivex.SingleOnSubscribe;
import ui.BitmapUtils;

/**
 * Thumbnail order: the non-empty local file, then a decode from the other file or archive, then a
 * white placeholder. The result is cached and emitted unless emitter.isDisposed() is true.
 */
public final class ThumbnailLoadTask implements SingleOnSubscribe {

    public final PageSliderController pageSlider;
    public final Page page;
    /**
     * Used as the target thumbnail height in pixels, both for the file lookup and for the
     * placeholder.
     */
    public final int pageIndex;

    public ThumbnailLoadTask(final PageSliderController pageSlider, final Page page, final int pageIndex) {
        this.pageSlider = pageSlider;
        this.page = page;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void subscribe(io.reactivex.SingleEmitter emitter) {
        // The entry is filled in through the try block and read in finally, so after an error a
        // partial entry is still emitted.
        PageSliderController.Entry tmp = new PageSliderController.Entry();
        tmp.page = page;
        try {
            final BitmapUtils.DecodeOptions params = new BitmapUtils.DecodeOptions();
            params.fromArchive = true;

            final ZipFile zipDocument = pageSlider.zipFile;
            if (zipDocument != null) {
                final File folder = new File(zipDocument.getName());

                // When the archive's name matches the small-pages directory, inSampleSize 0 means
                // no subsampling, since Android treats values below 1 as 1.
                if (pageSlider.libraryItem.getSmallPagesDir().getName().equals(folder.getName())) {
                    params.options.inSampleSize = 0;
                }
            }

            if (emitter.isDisposed()) {
                return;
            }

            Bitmap result;
            File requiredFile;
            final boolean localMode;

            requiredFile = pageSlider.libraryItem.getPageImageFile(page.pageNumber, pageIndex, "thumbnail", true);

            if (emitter.isDisposed()) return;

            // localMode records whether a non-empty preferred file existed; it decides staleness
            // later even if decoding that file failed.
            if (localMode = (requiredFile.exists() && requiredFile.length() > 0)) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                Bitmap tmp1;

                try {
                    tmp1 = BitmapFactory.decodeFile(requiredFile.getAbsolutePath(), options);
                } catch (Throwable e) {
                    tmp1 = null;
                    Logger.error(e);
                }
                result = tmp1;
            } else {
                result = null;
                // The other copy becomes the target for the decode below.
                requiredFile = pageSlider.libraryItem.getPageImageFile(page.pageNumber, pageIndex, "thumbnail", false);
            }

            if (emitter.isDisposed()) return;

            if (result == null) {
                // Decodes from the archive, which may be null, and the chosen file, using
                // archive-mode options.
                result = BitmapUtils.decodePage(requiredFile, pageSlider.libraryItem, page.pageNumber, zipDocument, 0, pageIndex, params);
            }

            if (emitter.isDisposed()) return;

            boolean loadPagePic = result == null;

            if (loadPagePic) {
                // blank placeholder with the page's aspect ratio
                final int width = (int) (page.layoutRect.width * pageIndex * 1f / page.layoutRect.height);

                result = Bitmap.createBitmap(width, pageIndex, Bitmap.Config.RGB_565);
                (new Canvas(result)).drawColor(Color.WHITE);
                // A placeholder counts as complete, which below always makes it stale as well.
                tmp.complete = true;
            }

            if (emitter.isDisposed()) return;

            final ArticleCardLayout document = pageSlider.articleCardLayout;

            tmp.bitmap = result;
            // Trace: a decoded local file with no layout stays fresh, while a non-local bitmap
            // with a layout starts out stale.
            boolean stale = !localMode && document != null;
            tmp.stale = stale;
            if (stale || tmp.complete) {
                tmp.stale = true;
            }

            // A real bitmap whose page the layout contains is cleared back to fresh; a placeholder
            // keeps its stale mark.
            if (document != null && !tmp.complete) {
                if (document.containsPage(page.pageNumber)) {
                    tmp.stale = false;
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        } finally {
            if (!emitter.isDisposed()) {

                // Only entries with a bitmap are cached, written under the cache's own lock.
                if (tmp.bitmap != null) {
                    synchronized (pageSlider.bitmapCache) {
                        pageSlider.bitmapCache.put(page, tmp);
                    }
                }

                // The entry is emitted even when an error left it without a bitmap.
                emitter.onSuccess(tmp);
            }
        }
    }
}
