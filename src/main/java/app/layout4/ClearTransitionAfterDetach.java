/*
 * Layout transition listener that removes itself and turns off the container's layout transition
 * once an animation has ended and none is still running.
 */
package app.layout4;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class ClearTransitionAfterDetach implements LayoutTransition.TransitionListener {

    public final ViewGroup container;

    public ClearTransitionAfterDetach(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

    }

    @Override
    public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // Ends that arrive while the transition is still running other animations are skipped, so
        // the transition is cleared only after the last one.
        if (transition != null && !transition.isRunning()) {
            LayoutTransition layoutTransition = this.container.getLayoutTransition();
            if (layoutTransition != null) {
                layoutTransition.removeTransitionListener(this);
            }
            // Runs even when the container no longer has a transition, unlike
            // ClearTransitionOnEnd.
            this.container.setLayoutTransition(null);
        }
    }
}
