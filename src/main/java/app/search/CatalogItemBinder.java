/*
 * Binds a catalog publication row in the suggestion list. The title comes from the Publication2
 * data, an optional issue-date line is formatted with the shared SimpleDateFormat, and a click
 * listener that loads the publication is attached. A non-null passed view is reused.
 */
package app.search;

import android.view.View;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.search.SearchSourcesViewHolder;
import java.text.SimpleDateFormat;

public final class CatalogItemBinder extends SearchAdapter.ListItem
{
    public final SearchAdapter adapter;
    public final SimpleDateFormat dateFormat;

    public CatalogItemBinder(SearchAdapter adapter, Object data, SearchAdapter.ItemType type, SimpleDateFormat dateFormat)
    {
        super(data, type);
        this.adapter = adapter;
        this.dateFormat = dateFormat;
    }

    @Override
    public final View createView(View view)
    {
        SearchSourcesViewHolder holder = (SearchSourcesViewHolder)view;
        if (holder == null)
            holder = new SearchSourcesViewHolder(adapter.searchView.getContext(), null);

        // data must be a Publication2, or this cast throws ClassCastException when the row is
        // drawn.
        final Publication2 publication = (Publication2)data;
        holder.getTxtTitle().setText(publication.title);
        holder.setOnClickListener(new CatalogItemClickListener(this, publication));

        // Without an issue date the description is hidden with GONE, so a reused view does not
        // keep showing a date from an earlier row.
        if (publication.issueDate != null)
        {
            holder.getTxtDescription().setText(dateFormat.format(publication.issueDate));
            holder.getTxtDescription().setVisibility(View.VISIBLE);
        }
        else
            holder.getTxtDescription().setVisibility(View.GONE);

        return holder;
    }
}
