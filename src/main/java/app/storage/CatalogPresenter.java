package app.storage;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Selects the issue folders that are not the root folder of a library item (FileCleaner).
 */
public final class CatalogPresenter implements FileFilter {
    public final List<File> libraryRoots;

    public CatalogPresenter(List<File> libraryRoots) {
        this.libraryRoots = libraryRoots;
    }

    @Override
    public boolean accept(File file) {
        return !libraryRoots.contains(file);
    }
}
