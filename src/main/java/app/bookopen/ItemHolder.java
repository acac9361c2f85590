/*
 * Wraps one library item so the holder can be copied with clone.
 */
package app.bookopen;

import app.library.MyLibraryItem;
import logging.Logger;

public final class ItemHolder implements Cloneable {
    public final MyLibraryItem item;

    public ItemHolder(MyLibraryItem item) {
        this.item = item;
    }

    @Override
    public final Object clone() {
        try {
            // The class is Cloneable, so Object.clone makes a shallow copy that shares the same
            // item.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            Logger.error(ex);
            return null;
        }
    }
}
