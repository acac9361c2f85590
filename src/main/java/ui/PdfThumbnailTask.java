/*
 * Builds a table-of-contents thumbnail for one page of a library item and posts it to an
 * ImageView. A saved thumbnail file is decoded directly when present; otherwise the page is
 * rendered from the PDF document or, without one, from the item's pages archive, at maxSize wide.
 * Nothing is done without an issue layout, and a null result leaves the view unchanged.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.layout2.IssueLayout;
import app.layout2.TextRect;
import app.library.MyLibraryItem;

import ep.odyssey.PdfDocument;

import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class PdfThumbnailTask extends ImageLoadTask {
    public final MyLibraryItem book;
    public final PdfDocument pdfDocument;
    public final Integer pageIndex;
    public final int maxSize;

    public PdfThumbnailTask(PdfDocument pdfDocument, ImageView imageView, MyLibraryItem myLibraryItem, int pageIndex, int maxSize) {
        // The page index is the view tag, so binding the same view to another page invalidates
        // this task; the view is cleared at once.
        this.target.bind(imageView, pageIndex, true);
        this.pageIndex = pageIndex;
        this.book = myLibraryItem;
        this.maxSize = maxSize;
        this.pdfDocument = pdfDocument;
    }

    @Override
    public void run() {
        MyLibraryItem book = this.book;
        IssueLayout layout = book.issueLayout;
        if (layout == null) {
            // The cached layout is used when present; otherwise it is loaded from the item.
            layout = IssueLayout.load(book);
        }
        Bitmap bitmap = null;
        if (layout != null) {
            Integer pageIndex = this.pageIndex;
            File file = book.getPageImageFile(pageIndex, 0, "thumbnail_toc", true);
            PdfDocument pdfDocument = this.pdfDocument;
            // Without a PDF document and with no file at the first path, the path from the
            // alternative flag is tried instead.
            File imageFile = pdfDocument == null && !file.exists() ? book.getPageImageFile(pageIndex.intValue(), 0, "thumbnail_toc", false) : file;
            if (imageFile.exists()) {
                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            } else if (layout.getPage(pageIndex) != null) {
                TextRect bounds = layout.getPage(pageIndex).layoutRect;
                // Thumbnail height keeps the page's aspect ratio
                int height = this.maxSize * bounds.height / bounds.width;
                BitmapUtils.DecodeOptions options = new BitmapUtils.DecodeOptions();
                options.fromPdf = true;
                options.pdfDocument = pdfDocument;
                ZipFile zipFile = null;
                try {
                    // The pages archive is opened only when no PDF document is given, and the
                    // finally block always closes it.
                    if (pdfDocument == null) {
                        zipFile = new ZipFile(book.getPagesDir());
                    }
                    bitmap = BitmapUtils.decodePage(imageFile, this.book, pageIndex, zipFile, this.maxSize, height, options);
                } catch (Throwable e) {
                    Logger.log(e);
                } finally {
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            Logger.log(e);
                        }
                    }
                }
            }
        }
        this.target.postBitmap(bitmap, false);
    }
}
