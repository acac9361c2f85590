package app.adapter;

/**
 * An adapter item with a stable id.
 */
public interface HasItemId {
    long getItemId();
}
