package app.pageslider.thumbs;

import android.view.View;

/**
 * A view with this listener is clickable but reacts to nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Consumes the click without any action.
    }
}
