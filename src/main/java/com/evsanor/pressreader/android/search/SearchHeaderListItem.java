/*
 * A single bold, single-line title with 8 dp padding on each side, filling the row's width;
 * callers set its text through getTxtTitle.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title row above a section of the search suggestions. */
public class SearchHeaderListItem extends LinearLayout {

    private final TextView txtTitle;

    public SearchHeaderListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        txtTitle = new TextView(context);
        txtTitle.setSingleLine(true);
        txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // 8 dp rounded to pixels, e.g. 21 px at density 2.625.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        txtTitle.setPadding(padding, padding, padding, padding);
        addView(txtTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTxtTitle() {
        return txtTitle;
    }
}
