/*
 * Produces a page thumbnail file by rendering the page from its PDF when the thumbnail is missing,
 * and serves as a single-value RxJava source. It looks up the preferred thumbnail file, renders
 * into it through BitmapUtils, and retries once after a wait if the file is still empty. On
 * success it deletes the other thumbnail copy. Every exit passes through the finally block, which
 * records the page in the controller's requested set when the file has data.
 */
package app.pageslider.thumbs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.layout2.Page;
import app.library.MyLibraryItem;
import cards.ArticleCardLayout;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import ep.odyssey.PdfDocument;
import logging.Logger;
import java.io.File;
import io.reactivex.SingleOnSubscribe;
import ui.BitmapUtils;

/**
 * Renders from the PDF only when the preferred thumbnail file is empty. The page is emitted unless
 * emitter.isDisposed() is true, even if nothing was rendered.
 */
public final class PdfThumbnailTask implements SingleOnSubscribe<Page> {

    public final PageSliderController pageSlider;
    public final Page page;
    public final ArticleCardLayout document;

    public PdfThumbnailTask(final PageSliderController pageSlider, final Page page, final ArticleCardLayout document) {
        this.pageSlider = pageSlider;
        this.page = page;
        this.document = document;
    }

    @Override
    public final void subscribe(io.reactivex.SingleEmitter emitter) {
        File imageFile = null;
        try {
            // The flag true names the file that is checked and rendered into; false names the
            // other copy, deleted below once this one has data.
            imageFile = page.issueLayout.getIssue().getPageImageFile(page.pageNumber,
                    pageSlider.itemImageHeight, "thumbnail", true);

            // Each disposal check returns early, but the finally block still runs and skips the
            // emit because the emitter is disposed.
            if (emitter.isDisposed()) return;

            // A missing file and an empty one both report length 0, so either leads to a render.
            boolean notLoaded = imageFile.length() == 0;
            if (notLoaded) {
                final PageSliderController page = pageSlider;

                MyLibraryItem issueLayout = this.page.issueLayout.getIssue();

                // A page the layout has no PDF for is left as it is, and the page is emitted
                // without a file.
                if (document.containsPage(this.page.pageNumber)) {
                    final PdfDocument pdf = document.getPdfDocument(this.page.pageNumber);
                    if (pdf != null) {
                        final BitmapUtils.DecodeOptions thumbnailOption = new BitmapUtils.DecodeOptions();
                        thumbnailOption.fromPdf = true;
                        thumbnailOption.pdfDocument = pdf;
                        thumbnailOption.options = new BitmapFactory.Options();
                        // RGB_565 uses two bytes per pixel, half the memory of ARGB_8888.
                        thumbnailOption.options.inPreferredConfig = Bitmap.Config.RGB_565;

                        if (emitter.isDisposed()) return;

                        // The page is rendered into imageFile; the return value is not used, and
                        // only the file length is checked afterwards.
                        BitmapUtils
                                .decodePage(imageFile, issueLayout, this.page.pageNumber, null, 0,
                                        page.itemImageHeight, thumbnailOption);

                        if (imageFile.length() == 0L) {
                            // give the renderer up to 3000 ms before a second attempt
                            long waitCount = 3000;
                            try {
                                // The loop checks disposal every millisecond, so a cancelled
                                // subscription stops waiting at once.
                                for (; (waitCount > 0) && !emitter.isDisposed();) {
                                    Thread.sleep(1);
                                    waitCount--;
                                }
                            } catch (Throwable e) {
                                Logger.error(e);
                                return;
                            }


                            if (emitter.isDisposed()) return;

                            BitmapUtils
                                    .decodePage(imageFile, issueLayout, this.page.pageNumber, null, 0,
                                            page.itemImageHeight, thumbnailOption);
                        }


                        // Once the preferred file has data, the other copy is deleted if it
                        // exists; a failed delete is ignored.
                        if (imageFile.length() > 0L) {
                            File f = issueLayout.getPageImageFile(this.page.pageNumber,
                                    page.itemImageHeight, "thumbnail", false);
                            if (f.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                f.delete();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including one in the first lookup, is logged; imageFile may then still
            // be null, which the finally block allows for.
            Logger.error(e);
        } finally {
            if (!emitter.isDisposed()) {
                if (imageFile != null && imageFile.length() > 0L) {
                    synchronized (pageSlider.requestedPages) {
                        // requestedPages is updated under its own lock, and only pages with a
                        // non-empty file are added.
                        pageSlider.requestedPages.add(page.pageNumber);
                    }
                }
                emitter.onSuccess(page);
            }
        }

    }
}
