/*
 * Click listener that shows or hides a list row's description container, switching it between
 * VISIBLE and GONE on each click.
 */
package app.cyvevan.ui;

import android.view.View;

public final class ExpandToggleListener implements View.OnClickListener {
    public final HotSpotListAdapter.HotSpotViewHolder holder;

    public ExpandToggleListener(HotSpotListAdapter.HotSpotViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        View container = holder.descriptionContainer;
        // Any state other than VISIBLE, including INVISIBLE, becomes VISIBLE.
        container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
