/*
 * Runnable that hides the owning page preview by calling animateVisibility with View.GONE.
 */
package app.reading.helpers;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class PreviewHideRunnable implements Runnable {

    public final AnimatedPagePreview.ImageCallback holder;

    public PreviewHideRunnable(AnimatedPagePreview.ImageCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.owner.animateVisibility(View.GONE, 0, 1f, 0);
    }

}
