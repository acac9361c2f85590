/*
 * Adapter base that also supplies a filter; onDataReset is an empty hook.
 */
package app.search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class SearchAdapterBase extends BaseAdapter implements Filterable {

    public void onDataReset() {
    }
}
