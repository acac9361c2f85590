/*
 * Passes a click on one view on to the given TextView's callOnClick, so both views share the
 * TextView's click handling.
 */
package app.articlepreview;

import android.view.View;
import android.widget.TextView;

public final class LabelClickListener implements View.OnClickListener {
    public final TextView target;

    public LabelClickListener(TextView textView) {
        this.target = textView;
    }

    @Override
    public final void onClick(View view) {
        this.target.callOnClick();
    }
}
