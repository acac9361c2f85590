/*
 * Paints the redaction overlays of one Expunge onto a canvas. Each stored rectangle is in page
 * units: it is scaled and offset into canvas pixels, and skipped when it lies wholly off the
 * canvas. A solid border is made by filling the whole rectangle in the border colour and then
 * filling a smaller inset rectangle with the fill colour. Any label is then wrapped and centred
 * inside the filled area, starting at its top edge. Paints are created on each call, so no state
 * is kept between calls.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import display.DensityUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import app.layout2.TextRect;

import app.di3.AppContext;

public final class ExpungeDrawer {

    /**
     * dscaledLeft and dscaledHeight are pixel offsets added after scaling. For example, with left
     * 10, width 20, scale 2 and dscaledLeft 5, the rectangle spans x from 25 to 65.
     */
    public static void draw(Expunge mExpunge, Canvas canvas, float dscaledLeft, float dscaledHeight, float scale) {
        Paint mFillPaint = new android.graphics.Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(mExpunge.fillColor);

        Paint mBorderPaint = new android.graphics.Paint();
        mBorderPaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setColor(mExpunge.borderColor);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(mExpunge.fontColor);
        // The font size is multiplied by the page scale, divided by DensityUtils.SCALE, and then
        // turned from sp into pixels using the device display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mExpunge.fontSize * scale / DensityUtils.SCALE,
                AppContext.getInstance().context.getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);
        for (TextRect mRect : mExpunge.rects) {
            // The bounds cover the whole canvas, so only rectangles that overlap the visible
            // canvas are painted.
            RectF screenRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            RectF overlayRect = new RectF(dscaledLeft + mRect.left * scale, dscaledHeight + mRect.top * scale,
                    dscaledLeft + (mRect.left + mRect.width) * scale, dscaledHeight + (mRect.top + mRect.height) * scale);

            if (RectF.intersects(overlayRect, screenRect)) {
                if (mExpunge.borderStyle == Expunge.BorderStyle.Solid) {
                    canvas.drawRect(overlayRect, mBorderPaint);
                    // The inset is measured in page units before scaling: Thin gives 1, Medium 2
                    // and Thick 3. For example, left 10, width 20 and Medium give an inner span of
                    // 12 to 28, which leaves a frame 2*scale pixels wide.
                    int paddingSize = mExpunge.borderThickness.ordinal() + 1;

                    overlayRect.set(dscaledLeft + (mRect.left + paddingSize) * scale, dscaledHeight + (mRect.top + paddingSize) * scale,
                            dscaledLeft + (mRect.left + mRect.width - paddingSize) * scale, dscaledHeight + (mRect.top + mRect.height - paddingSize) * scale);
                }
                canvas.drawRect(overlayRect, mFillPaint);

                if (!TextUtils.isEmpty(mExpunge.label)) {
                    // The layout width is the inner rectangle's width, so the label wraps and
                    // centres inside the fill and not over the border.
                    StaticLayout staticLayout = new StaticLayout(mExpunge.label, textPaint, (int) overlayRect.width(), Layout.Alignment.ALIGN_CENTER, 1,
                            0, false);
                    // Saving and restoring the canvas keeps the translation from shifting the
                    // rectangles drawn after this one.
                    canvas.save();
                    canvas.translate(overlayRect.left, overlayRect.top);
                    staticLayout.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }
}
