/*
 * Stand-in for the native PDF engine that the app renders issue pages with; no registry serves it.
 * It does the same work through the framework's android.graphics.pdf.PdfRenderer: opens a PDF file,
 * reports its page count and page sizes (in points) and renders a page into a bitmap at a scale.
 */
package ep.odyssey;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * An open PDF. Pages are numbered as in the issue: the file's first page is firstPage (1 for a whole
 * issue, the range's first page for a page range PDF).
 */
public final class PdfDocument implements Closeable {

    public final int firstPage;
    private final PdfRenderer renderer;
    private boolean closed;

    public PdfDocument(File file, int firstPage) throws IOException {
        this.firstPage = firstPage;
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            // the renderer owns the descriptor from here on and closes it with itself
            this.renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            descriptor.close();
            throw e;
        }
    }

    /** PdfRenderer is there from API 21 on. */
    public static boolean isPDFSupported() {
        return android.os.Build.VERSION.SDK_INT >= 21;
    }

    public synchronized int getPageCount() {
        return closed ? 0 : renderer.getPageCount();
    }

    /** Width of the page in points, 0 for a page this file doesn't hold. */
    public synchronized float getWidth(int page) {
        PdfRenderer.Page p = openPage(page);
        if (p == null) {
            return 0;
        }
        try {
            return p.getWidth();
        } finally {
            p.close();
        }
    }

    /** Height of the page in points, 0 for a page this file doesn't hold. */
    public synchronized float getHeight(int page) {
        PdfRenderer.Page p = openPage(page);
        if (p == null) {
            return 0;
        }
        try {
            return p.getHeight();
        } finally {
            p.close();
        }
    }

    /**
     * Fills the bitmap with the background colour and draws the page over it, scaled from points to
     * pixels by scaleX and scaleY. The bitmap must be ARGB_8888. False when the page isn't in this
     * file or can't be drawn.
     */
    public synchronized boolean renderPageToBitmapWithBackground(Bitmap bitmap, int page, float scaleX, float scaleY, int backgroundColor) {
        PdfRenderer.Page p = openPage(page);
        if (p == null) {
            return false;
        }
        try {
            bitmap.eraseColor(backgroundColor);
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            p.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            p.close();
        }
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        renderer.close();
    }

    private PdfRenderer.Page openPage(int page) {
        int index = page - firstPage;
        if (closed || index < 0 || index >= renderer.getPageCount()) {
            return null;
        }
        return renderer.openPage(index);
    }
}
