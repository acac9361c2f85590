/*
 * Card holder that uses ArticleCardViewHolder's binding unchanged and adds only its own view-type
 * constant.
 */
package app.articlepreview;

import android.view.View;

public final class PlainHolder extends ArticleCardViewHolder {
    public static final int VIEW_TYPE_PLAIN;

    public PlainHolder(View view) {
        super(view);
    }

    static {
        VIEW_TYPE_PLAIN = 0;
    }
}
