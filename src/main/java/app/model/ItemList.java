package app.model;

import java.util.ArrayList;

/**
 * A list of items read from a server answer, sized up front for the items the answer holds.
 */
public final class ItemList<T> extends ArrayList<T> {

    public ItemList(int capacity) {
        super(capacity);
    }
}
