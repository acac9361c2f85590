/*
 * Integer rectangle stored as left, top, width and height, built from a RectF, four ints, or a
 * space-separated text of four coordinates. toRect and toScaledRectF turn width and height back
 * into right and bottom edges, and equals and hashCode compare all four fields.
 */
package app.layout2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

public final class TextRect {
    public int left;
    public int top;
    public int width;
    public int height;

    public TextRect(RectF rectF) {
        this.left = (int) rectF.left;
        this.top = (int) rectF.top;
        this.width = (int) rectF.width();
        this.height = (int) rectF.height();
    }

    /**
     * Returns null on any failure, such as fewer than four parts or a null string, and ignores
     * parts after the fourth; e.g. "10 20 30.7 40" gives 10, 20, 30, 40.
     */
    public static TextRect parse(String str) {
        try {
            TextRect textRect = new TextRect();
            String[] split = str.split(" ");
            String str2 = split[0];
            String str3 = split[1];
            String str4 = split[2];
            String str5 = split[3];
            textRect.left = parseCoordinate(str2);
            textRect.top = parseCoordinate(str3);
            textRect.width = parseCoordinate(str4);
            textRect.height = parseCoordinate(str5);
            return textRect;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Never throws: empty input and text no parser accepts both give 0. Plain integers go through
     * parseInt; anything with a dot, or too large for an int, falls through to parseFloat and is
     * truncated toward zero, e.g. "-2.9" gives -2, while "1,5" gives 0.
     */
    public static int parseCoordinate(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        if (!str.contains(",") && !str.contains(".")) {
            try {
                return Integer.parseInt(str);
            } catch (Throwable unused) {
                // falls back to parsing as a float
            }
        }
        try {
            return (int) Float.parseFloat(str);
        } catch (Throwable unused2) {
            return 0;
        }
    }

    public final Rect toRect() {
        int i = this.left;
        int i2 = this.top;
        return new Rect(i, i2, this.width + i, this.height + i2);
    }

    public final RectF toScaledRectF(float f) {
        int i = this.left;
        int i2 = this.top;
        // Scales both corners, e.g. left 10 and width 20 at factor 1.5 give 15 to 45.
        return new RectF(i * f, i2 * f, (this.width + i) * f, (this.height + i2) * f);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TextRect.class != obj.getClass()) {
            return false;
        }
        TextRect textRect = (TextRect) obj;
        if (this.left != textRect.left || this.top != textRect.top || this.width != textRect.width || this.height != textRect.height) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (((((this.left * 31) + this.top) * 31) + this.width) * 31) + this.height;
    }

    public TextRect(int i, int i2, int i3, int i4) {
        this.left = i;
        this.top = i2;
        this.width = i3;
        this.height = i4;
    }

    public TextRect() {
    }
}
