/*
 * Clips a canvas to everything outside the given path; Canvas.clipOutPath needs API level 26 or
 * newer.
 */
package app.canvas;

import android.graphics.Canvas;
import android.graphics.Path;

public final class CanvasClips {
    public static void clipOut(Canvas canvas, Path path) {
        canvas.clipOutPath(path);
    }
}
