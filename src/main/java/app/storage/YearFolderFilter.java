package app.storage;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/**
 * Selects the folders named by one of the given years (FileCleaner's year filter).
 */
public final class YearFolderFilter implements FileFilter {
    public final List<String> years;

    public YearFolderFilter(List<String> years) {
        this.years = years;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && years.contains(file.getName());
    }
}
