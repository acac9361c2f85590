package com.evsanor.pressreader.android.tooltips;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A tip: a text placed next to an anchor rectangle, on the first side (in the order asked for)
 * where it fits inside the allowed area without covering any of the rectangles to avoid. The view
 * is hidden when no side fits.
 */
public class ToolTipView extends FrameLayout {

    /** The side of the anchor the tip is placed on. */
    public enum Placement {
        BOTTOM, TOP, RIGHT, LEFT
    }

    private final TextView textView;

    public ToolTipView(Context context) {
        this(context, null);
    }

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public void showWithPlacements(List<Rect> avoid, Rect anchor, Rect bounds, Placement[] placements) {
        measure(MeasureSpec.makeMeasureSpec(Math.max(0, bounds.width()), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(Math.max(0, bounds.height()), MeasureSpec.AT_MOST));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (Placement placement : placements) {
            int left;
            int top;
            switch (placement) {
                case TOP:
                    left = anchor.centerX() - width / 2;
                    top = anchor.top - height;
                    break;
                case RIGHT:
                    left = anchor.right;
                    top = anchor.centerY() - height / 2;
                    break;
                case LEFT:
                    left = anchor.left - width;
                    top = anchor.centerY() - height / 2;
                    break;
                default:
                    left = anchor.centerX() - width / 2;
                    top = anchor.bottom;
                    break;
            }
            // Centred on the anchor, but moved along its side to stay inside the allowed area.
            if (placement == Placement.TOP || placement == Placement.BOTTOM) {
                left = Math.max(bounds.left, Math.min(left, bounds.right - width));
            } else {
                top = Math.max(bounds.top, Math.min(top, bounds.bottom - height));
            }
            Rect rect = new Rect(left, top, left + width, top + height);
            if (!bounds.contains(rect) || covers(avoid, rect)) {
                continue;
            }
            setX(left);
            setY(top);
            setVisibility(View.VISIBLE);
            return;
        }
        setVisibility(View.GONE);
    }

    private static boolean covers(List<Rect> avoid, Rect rect) {
        if (avoid != null) {
            for (Rect other : avoid) {
                if (Rect.intersects(other, rect)) {
                    return true;
                }
            }
        }
        return false;
    }
}
