/*
 * Card holder with no overrides; all binding and layout come from ArticleCardViewHolder, and only
 * the view-type constant is its own.
 */
package app.articlepreview;

import android.view.View;

public final class SimpleHolder extends ArticleCardViewHolder {
    public static final int VIEW_TYPE_SIMPLE;

    public SimpleHolder(View view) {
        super(view);
    }

    static {
        VIEW_TYPE_SIMPLE = 0;
    }
}
