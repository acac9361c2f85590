/*
 * Mutable holder whose one public publication field callers can set and read later.
 */
package app.actions;

import app.library.MyLibraryItem;

public final class PublicationHolder {
    public MyLibraryItem publication;
}
