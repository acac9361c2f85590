/*
 * Layout transition listener that, once a transition is no longer running, detaches itself from
 * the container's transition and turns off the container's layout animations.
 */
package app.layout4;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public final class ClearTransitionOnEnd implements LayoutTransition.TransitionListener {

    public final ViewGroup container;

    public ClearTransitionOnEnd(ViewGroup container) {
        this.container = container;
    }

    @Override
    public final void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

    }

    @Override
    public final void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // Does nothing when the container has no transition, so in that case the listener stays
        // attached to the finished transition.
        if (transition != null && !transition.isRunning() && this.container.getLayoutTransition() != null) {
            this.container.getLayoutTransition().removeTransitionListener(this);
            this.container.setLayoutTransition(null);
        }
    }
}
