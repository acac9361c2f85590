package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;

/**
 * The part of a page that shows on screen: the page number, the visible rect in page pixels at
 * that scale, and the scale it is drawn at.
 */
public final class PageClip {
    public final int page;
    public final Rect rect;
    public final float scale;

    public PageClip(int page, Rect rect, float scale) {
        this.page = page;
        this.rect = rect;
        this.scale = scale;
    }
}
