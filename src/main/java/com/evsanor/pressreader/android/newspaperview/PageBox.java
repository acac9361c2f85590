package com.evsanor.pressreader.android.newspaperview;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * One page of a display box: the highlight rects to draw over it, in view coordinates.
 */
public final class PageBox {
    public final ArrayList<RectF> rects = new ArrayList<>();
}
