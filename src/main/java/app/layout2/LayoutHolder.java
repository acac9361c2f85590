/*
 * Pairs a fixed index with a TextRect layout assigned after construction.
 */
package app.layout2;

public final class LayoutHolder {
    public TextRect layout;
    public final int index;
    public LayoutHolder(int n) {
        index = n;
    }
}
