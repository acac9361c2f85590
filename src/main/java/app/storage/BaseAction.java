package app.storage;

import java.io.File;
import java.io.FileFilter;

/**
 * Selects every entry of a library item's cache folder: FileCleaner empties the cache of items
 * not opened for a week.
 */
public final class BaseAction implements FileFilter {
    @Override
    public boolean accept(File file) {
        return true;
    }
}
