package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import app.library.MyLibraryItem;

import ep.odyssey.PdfDocument;

import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Decodes issue page images. A page archive (the item's pages or small_pages zip) holds one image
 * per page under the entry name "p" + pageNumber + ".jpg"; a page may also be rendered from the
 * issue's PDF.
 */
public final class BitmapUtils {

    /** Where decodePage takes the page from, and the BitmapFactory options it decodes with. */
    public static final class DecodeOptions {
        /** The page is read from a page archive. */
        public boolean fromArchive;
        /** The page is rendered from pdfDocument. */
        public boolean fromPdf;
        public PdfDocument pdfDocument;
        public BitmapFactory.Options options = new BitmapFactory.Options();
    }

    private BitmapUtils() {
    }

    /** The archive entry of a page's image. */
    private static String pageEntryName(int pageNumber) {
        return "p" + pageNumber + ".jpg";
    }

    /** Decodes the image file name in dir; null when it is missing or can't be decoded. */
    public static Bitmap loadBitmap(File dir, String name) {
        File file = new File(dir, name);
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Throwable e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * Size of the page's image in the archive at archivePath once scaled to height: outHeight is
     * height and outWidth keeps the image's aspect ratio. Both stay 0 when the archive or the page
     * can't be read.
     */
    public static BitmapFactory.Options getImageBounds(String archivePath, int pageNumber, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (archivePath == null) {
            return bounds;
        }
        ZipFile archive = null;
        try {
            archive = new ZipFile(archivePath);
            ZipEntry entry = archive.getEntry(pageEntryName(pageNumber));
            if (entry != null) {
                InputStream input = archive.getInputStream(entry);
                try {
                    BitmapFactory.decodeStream(input, null, bounds);
                } finally {
                    input.close();
                }
            }
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            closeQuietly(archive);
        }
        if (bounds.outWidth > 0 && bounds.outHeight > 0 && height > 0) {
            bounds.outWidth = Math.round(bounds.outWidth * (float) height / bounds.outHeight);
            bounds.outHeight = height;
        }
        return bounds;
    }

    /**
     * Decodes the page at the given height (and width, when it isn't 0; else the width keeps the
     * page's aspect ratio) and stores the result as JPEG in target, so later loads find it there.
     * With fromPdf the page is rendered from the PDF; else it is read from archive, or, when archive
     * is null, from the item's pages and then small pages archive. Null when the page can't be had.
     */
    public static Bitmap decodePage(File target, MyLibraryItem item, int pageNumber, ZipFile archive,
                                    int width, int height, DecodeOptions decodeOptions) {
        Bitmap bitmap;
        if (decodeOptions.fromPdf && decodeOptions.pdfDocument != null) {
            bitmap = renderPdfPage(decodeOptions.pdfDocument, pageNumber, width, height);
        } else if (archive != null) {
            bitmap = decodeFromArchive(archive, pageNumber, decodeOptions.options);
        } else {
            bitmap = decodeFromArchive(item.getPagesDir(), pageNumber, decodeOptions.options);
            if (bitmap == null) {
                bitmap = decodeFromArchive(item.getSmallPagesDir(), pageNumber, decodeOptions.options);
            }
        }
        if (bitmap == null) {
            return null;
        }
        bitmap = scale(bitmap, width, height);
        if (target != null) {
            save(bitmap, target);
        }
        return bitmap;
    }

    private static Bitmap decodeFromArchive(File archiveFile, int pageNumber, BitmapFactory.Options options) {
        if (!archiveFile.exists() || archiveFile.length() == 0) {
            return null;
        }
        ZipFile archive = null;
        try {
            archive = new ZipFile(archiveFile);
            return decodeFromArchive(archive, pageNumber, options);
        } catch (IOException e) {
            Logger.error(e);
            return null;
        } finally {
            closeQuietly(archive);
        }
    }

    private static Bitmap decodeFromArchive(ZipFile archive, int pageNumber, BitmapFactory.Options options) {
        try {
            ZipEntry entry = archive.getEntry(pageEntryName(pageNumber));
            if (entry == null) {
                return null;
            }
            InputStream input = archive.getInputStream(entry);
            try {
                return BitmapFactory.decodeStream(input, null, options);
            } finally {
                input.close();
            }
        } catch (Throwable e) {
            Logger.error(e);
            return null;
        }
    }

    private static Bitmap renderPdfPage(PdfDocument pdf, int pageNumber, int width, int height) {
        float pageWidth = pdf.getWidth(pageNumber);
        float pageHeight = pdf.getHeight(pageNumber);
        if (pageWidth <= 0 || pageHeight <= 0 || height <= 0) {
            return null;
        }
        int bitmapWidth = width > 0 ? width : Math.max(1, Math.round(pageWidth * height / pageHeight));
        try {
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
            if (pdf.renderPageToBitmapWithBackground(bitmap, pageNumber, bitmapWidth / pageWidth, height / pageHeight, Color.WHITE)) {
                return bitmap;
            }
            bitmap.recycle();
        } catch (Throwable e) {
            Logger.error(e);
        }
        return null;
    }

    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (height <= 0 || bitmap.getHeight() <= 0 || (bitmap.getHeight() == height && (width <= 0 || bitmap.getWidth() == width))) {
            return bitmap;
        }
        int scaledWidth = width > 0 ? width : Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static void save(Bitmap bitmap, File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        OutputStream output = null;
        try {
            output = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
    }

    private static void closeQuietly(ZipFile archive) {
        if (archive != null) {
            try {
                archive.close();
            } catch (IOException ignored) {
            }
        }
    }
}
