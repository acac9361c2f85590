/*
 * Draws a logo watermark centred on the canvas, half the canvas width by default, with its height
 * taken from the logo's aspect ratio. The default logo is one shared static drawable, mutated and
 * set to alpha 25 once. When setAlpha is called, that instance switches to its own copy, so other
 * instances still draw the shared logo at alpha 25.
 */
package app.ui.logo;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evsanor.bp.android.R;

import app.di3.AppContext;

public final class LogoWatermarkDrawable extends Drawable {
    /**
     * Loaded and mutated once for the class, so every instance that has no custom drawable draws
     * this same object.
     */
    public static final Drawable logoDrawable = AppContext.getInstance().context.getResources().getDrawable(R.drawable.logotype_stack_transparent).mutate();
    public int logoWidth = 0;

    public Drawable customDrawable;

    static {
        logoDrawable.setAlpha(25);
    }

    @Override
    public final void draw(Canvas canvas) {
        Drawable toDraw = customDrawable != null ? customDrawable : logoDrawable;

        // A logoWidth of 0 means half the canvas width.
        int logoWidth = this.logoWidth != 0 ? this.logoWidth : (int) (canvas.getWidth() / 2f);
        // Height keeps the logo's aspect ratio; for example, a 200 by 100 logo drawn 540 wide is
        // 270 tall.
        int logoHeight = (int) (toDraw.getIntrinsicHeight() * logoWidth * 1f / toDraw.getIntrinsicWidth());

        Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        // Centred horizontally: on a 1080-wide canvas a 540-wide logo starts at 270. The vertical
        // offset below works the same way.
        int w = (canvas.getWidth() - logoWidth) / 2;
        rect.left = w;
        rect.right = w + logoWidth;

        int h = (canvas.getHeight() - logoHeight) / 2;
        rect.top = h;
        rect.bottom = h + logoHeight;

        toDraw.setBounds(rect);
        toDraw.draw(canvas);
    }

    @Override
    public final void setAlpha(int alpha) {
        // The copy is made on first use from the shared logo's constant state and mutated, so the
        // alpha change stays on this instance.
        if (null == customDrawable)
            customDrawable = logoDrawable.getConstantState().newDrawable().mutate();
        customDrawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public final int getOpacity() {
        // UNKNOWN tells the framework nothing about transparency.
        return PixelFormat.UNKNOWN;
    }
}
