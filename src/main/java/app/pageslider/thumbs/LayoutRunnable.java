package app.pageslider.thumbs;

import com.evsanor.pressreader.android.pageslider.PageSliderView.ConfigurationCallbacks;

/**
 * Runnable that calls showAndRefresh on the slider view that owns callbacks.
 */
public final class LayoutRunnable implements Runnable {
    public final ConfigurationCallbacks callbacks;

    public LayoutRunnable(ConfigurationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        callbacks.view.showAndRefresh();
    }
}
