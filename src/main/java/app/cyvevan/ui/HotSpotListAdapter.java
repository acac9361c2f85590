/*
 * Fills a RecyclerView with hotspot markers, one row each, showing a status colour, title,
 * address, contact, distance and a collapsible description. Clicks are sent to the shared
 * HotSpotClickHandlers: the contact, url and distance views carry their marker as a tag and share
 * that object's listeners, row clicks go through MarkerClickListener, and description clicks go
 * through ExpandToggleListener. The row whose marker equals handlers.selectedMarker gets a grey
 * background.
 */
package app.cyvevan.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.cyvevan.model.HotSpotInfoMarker;

import app.cyvevan.controller.HotSpotClickHandlers;

import java.util.ArrayList;
import java.util.List;

public final class HotSpotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until markers are set; the list is public and not
     * final, so after it changes the adapter must be notified as RecyclerView requires.
     */
    public List<HotSpotInfoMarker> markers = new ArrayList<>();
    public final Context context;
    public final HotSpotClickHandlers clickHandlers;

    public HotSpotListAdapter(FragmentActivity context, HotSpotClickHandlers clickHandlers) {
        this.context = context;
        this.clickHandlers = clickHandlers;
    }

    @Override
    public final int getItemCount() {
        return markers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates HotSpotViewHolder instances.
        HotSpotViewHolder holder = (HotSpotViewHolder) viewHolder;
        HotSpotInfoMarker marker = markers.get(position);
        // Refers to this same adapter, because the inner holder class is tied to the adapter
        // instance that created it.
        HotSpotListAdapter adapter = holder.adapter;
        // An inactive marker always gets hotspot_inactive, whatever isRestrictedArea says; an
        // active one gets hotspot_restricted if restricted and hotspot_active otherwise.
        int color = adapter.context.getResources()
                .getColor(marker.active ? marker.isRestrictedArea ? R.color.hotspot_restricted : R.color.hotspot_active
                : R.color.hotspot_inactive);
        // SRC_ATOP tints the icon's opaque pixels with that colour and keeps its transparent
        // areas.
        holder.statusIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        holder.titleView.setText(marker.title);
        TextView addressView = holder.addressView;
        addressView.setText(marker.address);
        // TextUtils.isEmpty treats null like "", so a missing address hides the view and frees its
        // space.
        addressView.setVisibility(TextUtils.isEmpty(marker.address) ? View.GONE : View.VISIBLE);

        TextView contactView = holder.contactView;
        contactView.setText(marker.contact);
        contactView.setVisibility(TextUtils.isEmpty(marker.contact) ? View.GONE : View.VISIBLE);
        // The marker is stored as a tag so the single shared contactClickListener can tell which
        // row's marker was clicked.
        contactView.setTag(marker);
        HotSpotClickHandlers handlers = adapter.clickHandlers;
        contactView.setOnClickListener(handlers.contactClickListener);

        TextView urlView = holder.urlView;
        urlView.setText(marker.url);
        // The url view is always hidden, although it still gets its text, tag and listener.
        urlView.setVisibility(View.GONE);
        urlView.setTag(marker);
        urlView.setOnClickListener(handlers.urlClickListener);

        Context adapterContext = adapter.context;
        TextView distanceView = holder.distanceView;
        distanceView.setText(adapterContext.getString(R.string.cyvevan_distance, marker.distance));
        // Shows only for a distance above zero, so 0 or a negative value hides it even though the
        // text was already formatted.
        distanceView.setVisibility(marker.distance > 0L ? View.VISIBLE : View.GONE);
        distanceView.setTag(marker);
        distanceView.setOnClickListener(handlers.distanceClickListener);

        holder.descriptionTextView.setText(marker.description);
        // Every bind collapses the description, because a recycled holder may still be expanded
        // from the marker it showed before.
        holder.descriptionContainer.setVisibility(View.GONE);
        View descriptionView = holder.descriptionView;
        // The panel check below reads this visibility and the distance visibility, so both must be
        // set before it.
        descriptionView.setVisibility(TextUtils.isEmpty(marker.description) ? View.GONE : View.VISIBLE);
        // The panel is only shown when distance or description is visible
        holder.panelView.setVisibility(
                distanceView.getVisibility() != View.VISIBLE && descriptionView.getVisibility() != View.VISIBLE
                        ? View.GONE : View.VISIBLE);
        // A new toggle listener is attached on each bind; it acts on this holder's container and
        // does not depend on the marker.
        descriptionView.setOnClickListener(new ExpandToggleListener(holder));

        View itemView = holder.itemView;
        // The listener captures this exact marker, so it must be replaced on every bind as holders
        // are reused for other positions.
        itemView.setOnClickListener(new MarkerClickListener(holder, marker));
        // The else branch clears the background so that a reused row that showed the selected
        // marker loses its grey highlight.
        if (marker.equals(handlers.selectedMarker)) {
            itemView.setBackgroundColor(adapterContext.getResources().getColor(R.color.grey_2));
        } else {
            itemView.setBackgroundDrawable(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the row layout's root are
        // not applied by the inflater.
        return new HotSpotViewHolder(LayoutInflater.from(context).inflate(R.layout.cyvevan_listview_item, null));
    }

    /**
     * Inner holder that looks up each child view by id once, so binding can reuse the fields
     * without calling findViewById again.
     */
    public final class HotSpotViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final ImageView statusIcon;
        public final TextView titleView;
        public final TextView addressView;
        public final TextView contactView;
        public final TextView urlView;
        public final TextView distanceView;
        public final TextView descriptionView;
        public final TextView descriptionTextView;
        public final View descriptionContainer;
        public final View panelView;
        /**
         * Reference to the enclosing adapter, which bind code and the listeners use to reach its
         * context and click handlers.
         */
        public final HotSpotListAdapter adapter = HotSpotListAdapter.this;

        public HotSpotViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
            addressView = (TextView) itemView.findViewById(R.id.address);
            contactView = (TextView) itemView.findViewById(R.id.contact);
            urlView = (TextView) itemView.findViewById(R.id.url);
            distanceView = (TextView) itemView.findViewById(R.id.distance);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            descriptionTextView = (TextView) itemView.findViewById(R.id.description_text);
            descriptionContainer = itemView.findViewById(R.id.description_text_container);
            panelView = itemView.findViewById(R.id.panel_1);
        }
    }
}
