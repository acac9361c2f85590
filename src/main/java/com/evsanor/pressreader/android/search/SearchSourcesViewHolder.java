/*
 * Two single-line texts stacked in a padded vertical row. getTxtTitle gives the top text and
 * getTxtDescription the one below it, so callers can fill them.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A publication row of the search suggestions: its title, with the issue date below it. */
public class SearchSourcesViewHolder extends LinearLayout {

    private final TextView txtTitle;
    private final TextView txtDescription;

    public SearchSourcesViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the description is laid out below the title rather than beside it.
        setOrientation(VERTICAL);
        // The padding is on the row itself, so it surrounds both texts as one block; 8 dp is e.g.
        // 16 px at density 2.0.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        txtTitle = new TextView(context);
        txtTitle.setSingleLine(true);
        addView(txtTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        txtDescription = new TextView(context);
        txtDescription.setSingleLine(true);
        addView(txtDescription, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }

    public TextView getTxtDescription() {
        return txtDescription;
    }
}
