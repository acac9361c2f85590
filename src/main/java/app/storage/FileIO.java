package app.storage;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * File and stream helpers. Reads and writes are UTF-8; the read methods close the stream they are
 * given. Several operations go by more than one name, as their callers know them.
 */
public final class FileIO {

    private FileIO() {
    }

    /** Closes the stream, file or channel, ignoring null and any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /** The whole stream as text; the stream is closed afterwards. */
    public static StringBuilder readAll(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return new StringBuilder(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            closeQuietly(input);
        }
    }

    public static StringBuilder read(InputStream input) throws IOException {
        return readAll(input);
    }

    public static StringBuilder readText(InputStream input) throws IOException {
        return readAll(input);
    }

    public static StringBuilder readStream(InputStream input) throws IOException {
        return readAll(input);
    }

    /**
     * Replaces the file's content with text, creating its folder when needed. A failed write is
     * logged; false then.
     */
    public static boolean writeText(File file, String text) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            timber.log.Timber.e(e);
            return false;
        } finally {
            closeQuietly(output);
        }
    }

    public static boolean write(File file, String text) {
        return writeText(file, text);
    }

    /**
     * Copies source to target. An existing target is replaced only when overwrite is set; false
     * when it was kept.
     */
    public static boolean copy(File source, File target, boolean overwrite) throws IOException {
        if (target.exists() && !overwrite) {
            return false;
        }
        InputStream input = new FileInputStream(source);
        try {
            OutputStream output = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } finally {
                closeQuietly(output);
            }
        } finally {
            closeQuietly(input);
        }
        return true;
    }

    /**
     * Moves source to target, by renaming when both are on one volume, else by copying and
     * deleting source. False when target exists and overwrite isn't set.
     */
    public static boolean move(File source, File target, boolean overwrite) throws IOException {
        if (target.exists()) {
            if (!overwrite) {
                return false;
            }
            //noinspection ResultOfMethodCallIgnored
            target.delete();
        }
        if (source.renameTo(target)) {
            return true;
        }
        copy(source, target, true);
        //noinspection ResultOfMethodCallIgnored
        source.delete();
        return true;
    }

    /** Deletes a plain file; false when it is still there. */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /** Deletes the file, or the folder with all it holds; false when something is left. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted &= deleteRecursively(child);
            }
        }
        return file.delete() && deleted;
    }

    public static boolean deleteRecursive(File file) {
        return deleteRecursively(file);
    }

    public static boolean delete(File file) {
        return deleteRecursively(file);
    }

    /** A byte count for people: 512 B, 1.5 KB, 2.0 MB, 1.2 GB. */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", size, units[unit]);
    }
}
