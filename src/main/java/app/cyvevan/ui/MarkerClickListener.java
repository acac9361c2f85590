/*
 * Row click listener that passes its fixed marker to the adapter's HotSpotClickHandlers through
 * onMarkerClick, whatever view was clicked.
 */
package app.cyvevan.ui;

import android.view.View;

import com.evsanor.pressreader.android.cyvevan.model.HotSpotInfoMarker;

public final class MarkerClickListener implements View.OnClickListener {
    public final HotSpotListAdapter.HotSpotViewHolder holder;
    public final HotSpotInfoMarker marker;

    public MarkerClickListener(HotSpotListAdapter.HotSpotViewHolder holder, HotSpotInfoMarker marker) {
        this.holder = holder;
        this.marker = marker;
    }

    @Override
    public final void onClick(View v) {
        // Goes through the holder's adapter, so the handlers are those of the adapter that created
        // the holder.
        holder.adapter.clickHandlers.onMarkerClick(marker);
    }
}
