package app.storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.account.StorageUtils;
import app.di3.AppContext;
import app.storage.FileIO;
import app.library.MyLibraryItem;

/**
 * Helper class to delete old cached files.
 */
final public class FileCleaner {
    /**
     * Recursively deletes plain files last modified before time, in milliseconds since the epoch.
     * Folders are kept even when left empty, and a missing directory does nothing.
     */
    public static void deleteOlderThan(File directory, long time) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for(File file : files) {
                    if (file.isDirectory()) {
                        deleteOlderThan(file, time);
                    }
                    else {
                        if (file.lastModified() < time)
                            FileIO.deleteFile(file);
                    }
                }
            }
        }
    }

    /**
     * Delete old cached files of library items and the folders selected by the filters in the data and storage directories.
     */
    public static void deleteStaleFiles() {
        final ArrayList<MyLibraryItem> items = AppContext.getInstance().getLibrary().getAllItems();
        // With no library items nothing is cleaned, including the data and storage folders below.
        if (items.isEmpty())
            return;

        // Root folders of every library item, later passed to the issue-folder filter.
        final ArrayList<File> newspapersKeys = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        // The cutoff is seven days before now; only items last opened before it lose their
        // filtered cache entries.
        calendar.add(Calendar.DATE, -7);
        Date weekAgoDate = calendar.getTime();

        //iterate through all items
        for(MyLibraryItem item : items) {
            //collect root folders of all library items
            newspapersKeys.add(item.getRootDir(false));
            //delete files from cache that older than week
            if (item.lastAccess != 0 && item.lastAccess < weekAgoDate.getTime()) {
                try {
                    //delete the cache entries selected by the filter
                    File[] filesToRemove = item.getCacheDir().listFiles(new BaseAction());
                    if (filesToRemove != null)
                        for (File file : filesToRemove)
                            FileIO.deleteRecursively(file);
                } catch (Exception e) {
                    timber.log.Timber.e(e);
                }
            }
            //delete pdf ranges if it's completed
            if (item.isPdfReady()) {
                item.deletePdfRanges();
            }
        }

        File ddFolder = StorageUtils.getDataDirectory(true);
        File exFolder = AppContext.getInstance().getSettings().getStorageDir();

        // Either folder may be null or missing; such entries are skipped.
        final File[] folders = new File[]{ddFolder, exFolder};

        for(File cacheDir : folders) {
            if(cacheDir != null && cacheDir.exists()) {
                //year folder names passed to the filter
                final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                final ArrayList<String> filter = new ArrayList<>();
                // Consecutive year strings, starting five years before the current year.
                for(int i=-5;i<5;++i) {
                    final int year = currentYear + i;
                    filter.add(String.valueOf(year));
                }
                try {
                    //delete the folders selected by the year filter
                    if (cacheDir.exists()) {
                        File[] filesToRemove = cacheDir.listFiles(new YearFolderFilter(filter));
                        for(File file : filesToRemove)
                            FileIO.deleteRecursively(file);
                    }
                } catch (Exception | Error e) {
                    timber.log.Timber.e(e);
                }
                try {
                    //delete the issue folders selected against the library root folders
                    File thumbnailsPath = new File(cacheDir, "issues");
                    if (thumbnailsPath.exists()) {
                        File[] filesToRemove = thumbnailsPath.listFiles(new CatalogPresenter(newspapersKeys));
                        for(File file : filesToRemove)
                            FileIO.deleteRecursively(file);
                    }
                } catch (Exception | Error e) {
                    timber.log.Timber.e(e);
                }
            }
        }
    }
}
