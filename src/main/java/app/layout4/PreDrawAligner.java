/*
 * Pre-draw listener that repositions a target view vertically, relative to an anchor view and a
 * reference view, before every frame.
 */
package app.layout4;

import android.view.View;
import android.view.ViewTreeObserver;

public final class PreDrawAligner implements ViewTreeObserver.OnPreDrawListener {

    public final View target;
    public final View reference;
    public final View anchor;

    public PreDrawAligner(View target, View reference, View anchor) {
        this.target = target;
        this.reference = reference;
        this.anchor = anchor;
    }

    @Override
    public final boolean onPreDraw() {
        // Places the target around the anchor's vertical midpoint, offset by the reference's position
        final int w = target.getWidth();
        final float y = reference.getY();
        final int h = anchor.getHeight();
        final float anchorY = anchor.getY();
        // h / 2 and w / 2 are integer divisions: reference y 100, anchor y 40, height 51 and
        // target width 30 give 100 + 40 + 25 - 15 = 150.
        target.setY(y + anchorY + h / 2 - w / 2);
        // Returning true lets the current draw proceed; the listener stays registered and
        // recomputes on each pass.
        return true;
    }
}
