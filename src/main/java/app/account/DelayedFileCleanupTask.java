/*
 * Deletes the appDirName folder under the external storage root, after first waiting delayMillis
 * (10,000 ms) when that folder exists.
 */
package app.account;

import android.os.Environment;

import java.io.File;

import app.storage.FileIO;
import logging.Logger;

public final class DelayedFileCleanupTask extends ThreadPoolManager.CancellableTask {
    public final long delayMillis;

    public DelayedFileCleanupTask() {
        this.delayMillis = 10000L;
    }

    @Override
    public final void run() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        if (externalStorageDirectory != null) {
            File file = new File(externalStorageDirectory, StorageUtils.appDirName);
            // When the folder is absent nothing happens, not even the wait.
            if (file.exists()) {
                if (this.delayMillis > 0) {
                    try {
                        Thread.sleep(this.delayMillis);
                    } catch (InterruptedException e) {
                        // An interrupt during the wait ends the task with nothing deleted.
                        Logger.log(e);
                        return;
                    }
                }
                FileIO.deleteRecursively(file);
            }
        }
    }
}
