/*
 * At each section start, creates a new Article2 as the reader's current article, parses its
 * regionguid attribute as a UUID and its id as a long, and links it to the reader's issue.
 */
package app.layout2;

import android.sax.StartElementListener;

import app.layout2.Article2.ArticleReader;

import java.util.UUID;

import org.xml.sax.Attributes;

public final class SectionStartListener implements StartElementListener {
    public final ArticleReader builder;
    public SectionStartListener(ArticleReader sectionImpl) {
        this.builder = sectionImpl;
    }

    @Override
    public final void start(Attributes ea) {
        ArticleReader reader = builder;
        reader.article = new Article2();
        // A missing or malformed attribute throws from UUID.fromString or Long.parseLong, and
        // nothing here catches it.
        reader.article.regionGuid = UUID.fromString(ea.getValue("regionguid"));
        reader.article.articleId = Long.parseLong(ea.getValue("id"));
        reader.article.article = reader.issue;
    }
}
