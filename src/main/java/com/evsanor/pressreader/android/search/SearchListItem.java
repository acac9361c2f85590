/*
 * A single-line text with 12 dp padding, filling the row's width; callers fill the public textView
 * directly.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of the search suggestions: one line of text. */
public class SearchListItem extends LinearLayout {

    public final TextView textView;

    public SearchListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        // 12 dp rounded to pixels, e.g. 18 px at density 1.5.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
