/*
 * At each section end, copies the caption and byline blocks collected by the reader's fields into
 * the current article and appends the article to the reader's lazily created rects list. Both
 * blocks are then cleared, so the next section starts without them.
 */
package app.layout2;

import android.sax.EndElementListener;

import app.layout2.Article2.ArticleReader;

import java.util.ArrayList;

public final class SectionEndListener implements EndElementListener {
    public final ArticleReader builder;
    public SectionEndListener(ArticleReader impl) {
        this.builder = impl;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void end() {
        ArticleReader reader = builder;
        reader.article.caption = reader.captionField.getBlock();
        reader.article.byline = reader.bylineField.getBlock();
        if (reader.rects == null) {
            reader.rects = new ArrayList<>();
        }
        reader.rects.add(reader.article);
        reader.captionField.block = null;
        reader.bylineField.block = null;
    }
}
