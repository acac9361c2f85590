/*
 * Runnable that calls setLocked(false) on the reader view's drawer layout each time it runs.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;

public final class HideOverlayRunnable implements Runnable {
    public final NewspaperView view;

    public HideOverlayRunnable(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NewspaperView newspaperView = this.view;
        newspaperView.drawerLayout.setLocked(false);
    }
}
