/*
 * Item whose id is always 0, so every instance reports the same id.
 */
package app.item;

import app.adapter.HasItemId;

public final class NoIdItem implements HasItemId {

    @Override
    public long getItemId() {
        return 0;
    }
}
