package app.reading.helpers;

import android.content.Context;

import java.util.ArrayList;

import app.layout2.Article;
import app.layout2.Article2;

import kotlin.collections.CollectionsKt;

/**
 * Skips the fitting rules of PageFitter. It passes the videos, or other media when there are no
 * videos, to CollectionsKt.firstOrNull. A null article gives null.
 */
public final class SinglePageFitter extends PageFitter {

    public SinglePageFitter(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public final Article2 selectLayout(Article article) {
        if (null != article) {
            ArrayList<Article2> array = article.videos != null && !article.videos.isEmpty()
                    ? article.videos : article.collectMedia();
            return null != array ? CollectionsKt.firstOrNull(array) : null;
        }
        return null;
    }

}
