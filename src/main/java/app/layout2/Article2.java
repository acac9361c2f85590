/*
 * Models one article region of a page and turns it into an image URL. Instances come from JSON
 * through ArticleReader.fromJson, or from SAX callbacks that ArticleReader registers on an
 * element. getUrl builds the URL on first use from the region key, the region guid and the
 * article's publication, using either the image server or the thumbnail service, and caches it in
 * url. equals and hashCode use the same fields, including the computed URL, and compare the
 * article only by its slug.
 */
package app.layout2;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import app.catalog3.ImageUrlProvider;
import app.di3.AppContext;
import app.gallery.ServiceProvider;
import app.images.ImageServer;
import app.json.JsonUtils;
import logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public class Article2 {

    public long articleId;
    public TextRect rect;
    /**
     * Cached result of getUrl; once non-null it is returned as is, so a value set from JSON is
     * never recomputed.
     */
    public String url;
    public Article article;

    public UUID regionGuid;
    public String regionKey;

    public TextBlock caption;
    public TextBlock byline;

    public Article2() {
    }

    /**
     * Shallow copy: rect, article, caption and byline stay shared with other, so mutating one of
     * those objects shows in both instances.
     */
    public Article2(Article2 other) {
        articleId = other.articleId;
        rect = other.rect;
        url = other.url;
        article = other.article;
        regionGuid = other.regionGuid;
        regionKey = other.regionKey;
        caption = other.caption;
        byline = other.byline;
    }

    /**
     * Yields the thumbnail service base URL rather than a key. It is null when the display
     * configuration turns images off or no service is returned; otherwise it is the value of
     * ImageUrlProvider.getThumbnails, which blockingGet makes the calling thread wait for.
     */
    public static String getServiceKey() {
        Service service = AppContext.getComponent().getConfiguration().display.showImages ? ServiceProvider.getService() : null;
        return service != null ? ImageUrlProvider.getThumbnails(service).blockingGet() : null;
    }

    public final String getUrl() {
        // Work is done only while url is still null, so every call after a failed attempt tries
        // again, including the blocking service lookup.
        if (url == null) {
            final IssueInfo pubInfo = article != null ? article.publication : null;
            // Without a publication, the region key is appended unencoded to the image server base
            // URL; a null server result leaves url null.
            if (pubInfo == null && regionKey != null) {
                final ImageServer server = ImageServer.getInstance().getResult();
                if (server != null) {
                    url = server.baseUrl + regionKey;
                }
            } else {
                // Reached with a publication, or when there is neither a publication nor a region
                // key; in the latter case no branch below matches and url stays null.
                final String serviceUrl = getServiceKey();
                if (!TextUtils.isEmpty(serviceUrl)) {
                    if (regionKey != null) {
                        // A region key takes priority over the guid form even when a publication
                        // exists.
                        url = buildRegionUrl(serviceUrl, regionKey);
                    } else if (pubInfo != null) {
                        url = serviceUrl + "?regionguid=" + regionGuid + "&file=" + pubInfo.getIssueId();
                    }
                }
            }
        }
        return url;
    }

    /**
     * Returns null for a null or empty key; otherwise the key is form-encoded as UTF-8, so service
     * S and key a b/c give S?regionKey=a+b%2Fc.
     */
    public static String buildRegionUrl(String serviceUrl, String regionKey) {
        if (TextUtils.isEmpty(regionKey)) {
            return null;
        }
        try {
            regionKey = URLEncoder.encode(regionKey, "UTF-8");

            return serviceUrl + "?regionKey=" + regionKey;
        } catch (UnsupportedEncodingException e) {
            Logger.log(e);
            return serviceUrl + "?regionKey=" + regionKey;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Article2 article2 = (Article2) o;

        if (articleId != article2.articleId) {
            return false;
        }
        // getUrl may build and store the URL on both objects, so a comparison can change state and
        // wait on the service lookup.
        if (!Objects.equals(getUrl(), article2.getUrl())) {
            return false;
        }
        if (!Objects.equals(rect, article2.rect)) {
            return false;
        }

        if (!Objects.equals(regionGuid, article2.regionGuid)) {
            return false;
        }
        if (!Objects.equals(regionKey, article2.regionKey)) {
            return false;
        }
        if (!Objects.equals(caption, article2.caption)) {
            return false;
        }
        if (!Objects.equals(byline, article2.byline)) {
            return false;
        }

        // A null article and an article with a null slug count as equal here.
        String aSlug = article != null ? article.slug : null;
        String a2Slug = article2.article != null ? article2.article.slug : null;
        return Objects.equals(aSlug, a2Slug);
    }

    @Override
    public final int hashCode() {
        // Only the low 32 bits of articleId are used; each later field is folded in with
        // multiplier 31 and null as 0, matching equals, including the slug rule.
        int result = (int) articleId;
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (rect != null ? rect.hashCode() : 0);
        result = 31 * result + (regionGuid != null ? regionGuid.hashCode() : 0);
        result = 31 * result + (regionKey != null ? regionKey.hashCode() : 0);
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (byline != null ? byline.hashCode() : 0);
        result = 31 * result + (article != null ? Objects.hashCode(article.slug) : 0);
        return result;
    }

    /**
     * Per-element parse state: captionField and bylineField watch the caption and byline children,
     * and the listeners registered in the constructor all receive this reader and share its
     * fields.
     */
    public static final class ArticleReader {

        public Article2 article;
        public Article issue;
        public ArrayList<Article2> rects = null;
        public final TextBlock.BlockHolder captionField;
        public final TextBlock.BlockHolder bylineField;

        public ArticleReader(Element element) {
            captionField = new TextBlock.BlockHolder(element.getChild("caption"));
            bylineField = new TextBlock.BlockHolder(element.getChild("byline"));

            element.setStartElementListener(new SectionStartListener(this));
            element.getChild("rect").setEndTextElementListener(new SectionTextListener(0, this));
            element.setEndElementListener(new SectionEndListener(this));
        }

        /**
         * Each property is read from the first spelling present; absent properties leave the
         * matching field at its default.
         */
        public static Article2 fromJson(JsonObject jo) {
            final Article2 article = new Article2();

            // articleId and regionKey
            JsonElement element;
            JsonPrimitive id = null;

            // Takes the first of Id and id that yields a primitive; a number becomes articleId and
            // a string becomes regionKey, so a string id leaves articleId at 0.
            for (String key : new String[]{"Id", "id"}) {
                element = JsonUtils.getElement(key, jo);
                id = element != null ? element.getAsJsonPrimitive() : null;
                if (id != null) {
                    break;
                }
            }
            if (id != null) {
                if (id.isNumber()) {
                    article.articleId = id.getAsLong();
                } else if (id.isString()) {
                    try {
                        article.regionKey = id.getAsString();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }

            // byline
            element = jo.get("Byline");
            if (element != null && !element.isJsonNull()) {
                article.byline = new TextBlock(element);
            }

            // caption
            String text = JsonUtils.getFirstString(jo, null, "Title", "caption");
            // A non-empty Title or caption string wins; only otherwise is the whole Text element
            // passed to TextBlock.
            if (text != null && !TextUtils.isEmpty(text)) {
                article.caption = new TextBlock(text);
            } else {
                element = jo.get("Text");
                if (element != null && !element.isJsonNull()) {
                    article.caption = new TextBlock(element);
                }
            }

            // rect
            final int w = JsonUtils.getFirstInt(jo, -1, "Width", "width", "size.width");
            final int h = JsonUtils.getFirstInt(jo, -1, "Height", "height", "size.height");
            article.rect = new TextRect(0, 0, w, h);

            // url
            element = jo.get("Url");
            if (element != null && !element.isJsonNull()) {
                article.url = element.getAsString();
            }

            return article;
        }
    }
}
