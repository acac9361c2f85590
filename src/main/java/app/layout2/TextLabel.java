/*
 * Holds a label's text with its first character upper-cased, with null turned into ""; for example
 * "news" becomes "News" and "a" becomes "A". The static measurePaint is one Paint shared by all
 * labels.
 */
package app.layout2;

import android.graphics.Paint;

import java.util.ArrayList;

public final class TextLabel {
    public String text;
    public float lineHeight;
    public final ArrayList lines;

    public static final Paint measurePaint = new Paint();

    public TextLabel(String text) {
        lines = new ArrayList<>();
        this.text = text == null? "" : text;
        if (this.text.length() > 0) {
            if (this.text.length() > 1) {
                this.text = this.text.substring(0, 1).toUpperCase() + this.text.substring(1);
            } else {
                this.text = this.text.toUpperCase();
            }
        }
    }

}
