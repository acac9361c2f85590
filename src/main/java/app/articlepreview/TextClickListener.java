/*
 * Passes a click on any view on to the target TextView's callOnClick, so the TextView's own click
 * listener handles it.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

public final class TextClickListener implements View.OnClickListener {
    public final TextView target;

    public TextClickListener(TextView textView) {
        this.target = textView;
    }

    @Override
    public final void onClick(View view) {
        this.target.callOnClick();
    }
}
