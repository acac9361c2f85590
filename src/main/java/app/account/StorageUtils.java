/*
 * Tracks whether external storage is readable and writable in static flags. refreshStorageState
 * sets those flags and then tells every registered StateListener. getDataDirectory uses the flags
 * and user preferences to choose external or internal storage, and the cache helpers prefer the
 * external cache. appContext and appDirName must be set before use.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import app.di3.AppContext;
import logging.Logger;

public final class StorageUtils {
    public static String appDirName;
    public static Context appContext;
    public static StorageStateReceiver stateReceiver;
    /**
     * Device models whose internal data goes to the media folder under the system root instead of
     * getFilesDir.
     */
    public static final String[] SPECIAL_DEVICE_MODELS = new String[]{"NookColor", "NOOKColor", "LogicPD Zoom2"};
    public static boolean externalReadable = false;
    public static boolean externalWritable = false;
    public static final LinkedList stateListeners = new LinkedList();

    public interface StateListener {
        void onStateChanged();
    }

    public static void deleteOldFiles(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                // Age is an absolute difference, so a file stamped more than 604800000 ms (seven
                // days) in the future is deleted too.
                if (file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified()) > 604800000L) {
                    file.delete();
                }
            } else {
                // Only files are deleted; directories stay in place, even when emptied.
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    for (File child : children) {
                        if (child.isDirectory()) {
                            deleteOldFiles(child);
                        } else if (child.isFile() && Math.abs(System.currentTimeMillis() - child.lastModified()) > 604800000L) {
                            child.delete();
                        }
                    }
                }
            }
        }
    }

    public static File getCacheDirectory() {
        try {
            File cacheDir = appContext.getExternalCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                return cacheDir;
            }
        } catch (Throwable e) {
            Logger.log(e);
        }
        // The internal cache is used when the external one is missing or not created, or when
        // querying it throws.
        return appContext.getCacheDir();
    }

    public static File getSubCacheDir(String subfolderName) {
        if (subfolderName == null || subfolderName.length() == 0) {
            return getCacheDirectory();
        }
        File result = new File(getCacheDirectory(), subfolderName);
        result.mkdirs();
        return result;
    }

    public static File getDataDirectory(boolean writable) {
        File externalFilesDir;
        SharedPreferences pref = AppContext.getInstance().getSettings().mainPrefs;
        boolean checkOldDataDir = pref.getBoolean("check_old_data_dir", true);
        // Internal storage is chosen only when the preference asks for it and external storage
        // lacks the requested access; for example, a write request with external storage read-only
        // and the preference set goes to getInternalDirectory.
        if ((writable && externalWritable) || (!writable && externalReadable) || !pref.getBoolean("PressReader.UseInternalMemory", false)) {
            externalFilesDir = Environment.getExternalStorageDirectory();
            // With the old-directory check on, which is the default, an existing appDirName folder
            // at the storage root stays in use; otherwise the app-specific external files folder
            // is used.
            if (checkOldDataDir) {
                if (!new File(externalFilesDir, appDirName).exists()) {
                    externalFilesDir = appContext.getExternalFilesDir(null);
                }
            } else {
                externalFilesDir = appContext.getExternalFilesDir(null);
            }
            if (externalFilesDir == null) {
                externalFilesDir = Environment.getExternalStorageDirectory();
            }
        } else {
            externalFilesDir = getInternalDirectory(appContext);
        }
        externalFilesDir = new File(externalFilesDir, appDirName);
        // Only writable requests create the folder, so a read request may get a path that does not
        // exist.
        if (writable && !externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        return externalFilesDir;
    }

    public static File getInternalDirectory(Context ctx) {
        if (Arrays.asList(SPECIAL_DEVICE_MODELS).contains(Build.MODEL)) {
            return new File(Environment.getRootDirectory(), "media");
        }
        return ctx.getFilesDir();
    }

    public static long getStorageSize(File dir, boolean total) {
        if (!dir.exists()) {
            return 0;
        }
        long blocks;
        long blockSize;
        try {
            StatFs stat = new StatFs(dir.getPath());
            blocks = total ? stat.getBlockCountLong() : stat.getAvailableBlocksLong();
            blockSize = stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            Logger.log(e);
            return 0;
        }
        // Example: 1,000 blocks of 4,096 bytes give 4,096,000; total counts all blocks, otherwise
        // only the available ones.
        return blocks * blockSize;
    }

    public static void refreshStorageState() {
        String state = Environment.getExternalStorageState();
        if ("mounted".equals(state)) {
            externalWritable = true;
            externalReadable = true;
        } else if ("mounted_ro".equals(state)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalWritable = false;
            externalReadable = false;
        }
        // Listeners are notified on every refresh, in insertion order, even when the state is
        // unchanged.
        Iterator it = stateListeners.iterator();
        while (it.hasNext()) {
            ((StateListener) it.next()).onStateChanged();
        }
    }
}
