/*
 * Accepts file names that start with "pdf_", case-sensitive; the directory argument is ignored.
 */
package app.library;

import java.io.File;
import java.io.FilenameFilter;

public final class PdfFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        return str.startsWith("pdf_");
    }
}
