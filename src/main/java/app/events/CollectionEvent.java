package app.events;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

/**
 * Posted on the event bus by the collections list. type tells what happened to collection:
 * 0 and 4 a collection was clicked (in the list and in the selection holder), 3 its row changed,
 * 5 the selection changed (no collection).
 */
public final class CollectionEvent {
    public final int type;
    public final Collection collection;

    public CollectionEvent(int type, Collection collection) {
        this.type = type;
        this.collection = collection;
    }

    public CollectionEvent(int type) {
        this(type, null);
    }
}
