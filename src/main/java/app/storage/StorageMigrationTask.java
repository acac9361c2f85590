/*
 * Moves one library item's files into a newly chosen storage folder as a Completable source. It
 * first checks that the configured storage still equals the target. It then builds a clone whose
 * cache folder points into the target and, when the root folders differ, moves the old root's
 * top-level files across after a free-space check. Finally it deletes the old cache and root
 * folders and saves the updated item. Every path ends with onComplete, and errors are only logged.
 */
package app.storage;

import java.io.File;

import app.account.StorageUtils;
import app.di3.AppContext;
import app.storage.FileIO;
import app.library.MyLibraryItem;
import app.mylibrary.MyLibraryItemDbAdapter;

public final class StorageMigrationTask implements io.reactivex.CompletableOnSubscribe {
    /**
     * Target folder. It may be null, which counts as a change unless the configured storage is
     * also null.
     */
    public final File storageDir;
    public final MyLibraryItem newspaper;

    public StorageMigrationTask(File storageDir, MyLibraryItem newspaper) {
        this.storageDir = storageDir;
        this.newspaper = newspaper;
    }

    @Override
    public final void subscribe(io.reactivex.CompletableEmitter emitter) {
        MyLibraryItem limitAction = this.newspaper;
        try {
            File oldStorage = AppContext.getInstance().getSettings().getStorageDir();
            File newStorage = this.storageDir;
            boolean isDirectoryChanged;
            // Null-aware comparison: both null counts as unchanged, exactly one null counts as
            // changed, and otherwise equals decides.
            if (oldStorage == null || newStorage == null) {
                isDirectoryChanged = oldStorage != null || newStorage != null;
            } else {
                isDirectoryChanged = !oldStorage.equals(newStorage);
            }
            // the configured storage no longer matches the target folder
            if (isDirectoryChanged) {
                // Returning here still reaches the outer finally, so the emitter completes without
                // any move.
                return;
            }

            // A missing source root is only logged, and the migration goes on.
            if (!limitAction.getRootDir(true).exists()) {
                timber.log.Timber.Forest.tag("FileCleaner");
                StringBuilder sb = new StringBuilder();
                sb.append("Newspaper is not available. Ignored. ");
                sb.append(limitAction.getRootDir(true).getAbsolutePath());
                timber.log.Timber.Forest.e(sb.toString());
            }

            // Only the clone gets the new cacheDir, so the original item keeps its old paths while
            // the files are being moved.
            MyLibraryItem myLibraryItem = (MyLibraryItem) limitAction.clone();
            myLibraryItem.cacheDir = null;
            // cacheDir stays null when the target is null or cannot be both read and written.
            if (newStorage != null) {
                File issueDir = myLibraryItem.getIssueDir(newStorage, true);
                if (newStorage.exists() && newStorage.canRead() && newStorage.canWrite()) {
                    myLibraryItem.cacheDir = issueDir;
                }
            }

            // Nothing is moved when both items resolve to the same root folder.
            if (!limitAction.getRootDir(false).equals(myLibraryItem.getRootDir(false))) {
                boolean wasDownloading = limitAction.isDownloading();
                try {
                    // startDownload here is paired with stopDownload in the finally block, so the
                    // pair runs however the move ends.
                    if (wasDownloading) {
                        limitAction.startDownload();
                    }
                    File[] fileArray = limitAction.getRootDir(false).listFiles();
                    if (fileArray != null) {
                        // Only top-level regular files are counted; subfolders are neither counted
                        // nor moved.
                        long ignoredFilesSize = 0L;
                        for (File file : fileArray) {
                            if (file.isFile()) {
                                ignoredFilesSize += file.length();
                            }
                        }
                        long availableSpace = StorageUtils.getStorageSize(myLibraryItem.getRootDir(true), false);
                        long currentSpace = availableSpace - ignoredFilesSize;
                        // At least 100 * 1024 * 1024 = 104857600 bytes must remain once the files
                        // are subtracted. For example, 500 MiB reported minus 450 MiB of files
                        // leaves 50 MiB, so the migration is cancelled.
                        if (currentSpace < 100 * 1024 * 1024) {
                            timber.log.Timber.Forest.tag("FileCleaner");
                            timber.log.Timber.Forest.e("Canceled. Destination storage is full");
                            return;
                        }

                        boolean moveFailed = false;
                        for (File file : fileArray) {
                            if (file.isFile()) {
                                File destFile = new File(myLibraryItem.getRootDir(true), file.getName());
                                timber.log.Timber.Forest.tag("FileCleaner");
                                timber.log.Timber.Forest.d("Move " + file.getAbsolutePath() + " TO " + destFile.getAbsolutePath());
                                // Any file already at the destination path is deleted before the
                                // move.
                                destFile.delete();
                                try {
                                    FileIO.move(file, destFile, true);
                                    // The source file is deleted only once the move succeeded.
                                    file.delete();
                                } catch (Throwable error) {
                                    timber.log.Timber.e(error);
                                    timber.log.Timber.Forest.tag("FileCleaner");
                                    timber.log.Timber.Forest.e("Failed Move " + file.getAbsolutePath() + " TO " + destFile.getAbsolutePath() + " " + error.toString());
                                    moveFailed = true;
                                }
                            }
                        }
                        // After a failed move the old folders and the record stay, so the file
                        // left there is kept; a later migration moves what remains.
                        if (moveFailed) {
                            return;
                        }
                    }
                    // The old cache and root folders are deleted only after every top-level file
                    // moved. When listFiles returned null, these deletions run straight away.
                    FileIO.deleteRecursively(limitAction.getCacheDir());
                    FileIO.deleteRecursively(limitAction.getRootDir(false));
                    // The original item takes over the new cacheDir and is written to the database
                    // so its record points at the target storage.
                    limitAction.cacheDir = myLibraryItem.cacheDir;
                    MyLibraryItemDbAdapter.update(limitAction);
                } finally {
                    if (wasDownloading) {
                        limitAction.stopDownload();
                    }
                }
            }
        } catch (Throwable error) {
            timber.log.Timber.Forest.tag("FileCleaner");
            timber.log.Timber.Forest.e(error.toString());
        } finally {
            emitter.onComplete();
        }
    }
}
