/*
 * Chooses which media box of an article best fills a page-sized window. The constructor calls
 * initSize, which sets the page size from the given dimensions or the display and keeps 80% of the
 * height. selectLayout then scans the article's videos, or its collected media when there are
 * none, scales each box to the page width, rejects boxes that do not fit, and keeps the one whose
 * width-to-height ratio is nearest 0.67, with one exception that prefers a shorter box.
 */
package app.reading.helpers;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Iterator;

import app.layout2.Article;
import app.layout2.Article2;
import app.layout2.TextRect;

public class PageFitter {

    public int pageWidth;
    public int pageHeight;

    public PageFitter(Context context, int width, int height) {
        initSize(context, width, height);
    }

    public Article2 selectLayout(Article article) {
        // Target window: full page width, height 67% of it; for example, a width of 1000 gives a
        // 1000 by 670 window.
        Point needWindow = new Point(pageWidth, (int) (0.67f * pageWidth));
        int maxExtent = Math.max(pageWidth, pageHeight);
        float currentRatio = 0f;
        float minScale = 0f;
        Article2 min = null;
        TextRect minRect = null;

        ArrayList<Article2> arrayList = article.videos != null && !article.videos.isEmpty() ? article.videos : article.collectMedia();
        Iterator<Article2> it = arrayList.iterator();
        while (it.hasNext()) {
            Article2 l1videobox = it.next();
            float scaleX = 1f * needWindow.x / l1videobox.rect.width;
            float ratio = 1f * l1videobox.rect.width / l1videobox.rect.height;
            float height = l1videobox.rect.height * scaleX;

            // A box is rejected if its scaled height exceeds the larger page side, if it needs
            // more than 7x upscaling, or if it is 4 or more times wider than tall. With a positive
            // page width, a zero-width box gets an infinite scale and a zero-height box an
            // infinite ratio, so both are rejected.
            if (!(height <= maxExtent && scaleX <= 7f && ratio < 4f)) continue;
            // The first box that fits is always kept. Later boxes replace it if their ratio is
            // closer to 0.67, or if they end up shorter than the window while the kept box's
            // scaled height exceeds the window height divided by 0.6; for example, with a 670
            // window and a kept box 1200 tall, 670 / 1200 = 0.56 is below 0.6.
            if (minRect != null)
                if (Math.abs(ratio - 0.67f) < Math.abs(currentRatio - 0.67f)
                        ||
                        (l1videobox.rect.height * scaleX < needWindow.y
                                && needWindow.y / (minRect.height * minScale) < 0.6f))
                    {
                        // Allow smaller image scaled more
                    } else continue;
            minRect = l1videobox.rect;
            min = l1videobox;
            currentRatio = ratio;
            minScale = scaleX;
        }
        // Null when the list is empty or no box passes the filter.
        return min;
    }

    public final void initSize(Context context, int width, int height) {
        // If either given dimension is zero, both come from the display metrics.
        boolean shouldGetSize = (width == 0 || height == 0);

        if (!shouldGetSize) {
            pageWidth = width;
            // Only 80% of the height is used; for example, 2000 becomes 1600.
            pageHeight = (int) (height * 0.8f);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            pageWidth = metrics.widthPixels;
            pageHeight = (int) (metrics.heightPixels * 0.8f);
        }
    }
}
