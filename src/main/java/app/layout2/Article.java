/*
 * Models one article: its text blocks, caption, lead, media, tags and saved state, plus lookups to
 * the previous and next articles that continue it. Many getters fall back from this article to the
 * whole chain that collectChain builds in reading order. Several of them keep the first non-empty
 * value they find in a cache field (cachedLead, cachedBlocks, cachedCaption, cachedText), and this
 * class never clears those fields. Text arrives either from JSON through parseBlocks or from a zip
 * entry through loadBlocksFromZip, which may also build a separate displayBlocks list with soft
 * hyphens inserted.
 */
package app.layout2;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import comments.ArticleComment;
import app.content.ArticleItem;
import app.di3.AppContext;
import app.storage.FileIO;
import media.MediaMeta;

public final class Article implements Cloneable {
    public int priority;
    public String title;
    @Deprecated
    public String slug;
    /**
     * Volatile so that the double-checked load in loadBlocksFromZip publishes the finished list to
     * other threads; null means the text is not loaded yet.
     */
    public volatile List<TextBlock> textBlocks;
    /**
     * The blocks to render. parseBlocks makes this the very same list as textBlocks, while
     * loadBlocksFromZip can give it a separate list with soft hyphens; collectText prefers it only
     * when asked for display text and it is non-null.
     */
    public List<TextBlock> displayBlocks;
    public String description;
    public String author;
    public ArrayList images;
    public ArrayList videos;
    public ArrayList feedItems;
    public ArrayList ads;
    public int sortOrder;
    public boolean locked;
    public HashSet tags;
    /**
     * When set, buildSlug and getDateString take the channel id and creation date from it in
     * preference to publication.
     */
    public Author issue;
    public ArrayList links;
    public ArrayList<ArticleComment> interactiveItems;
    public List<String> keywords;
    /** The search query whose results hold this article, as a search feed tags it. */
    public String searchQuery;
    /**
     * Set only by getCaption(true) to the first non-empty caption found in the chain.
     */
    public TextBlock cachedCaption;
    public float ratio;
    public Article2 mainMedia;
    public String cachedText;
    public String audioUrl;
    /** The article's address on the web, when its content gives one; the trackers report it. */
    public String url;
    /** The address the article is shared under; a refresh or a translation keeps it when the new content has none. */
    public String shareUrl;
    /** The social profile of the article's author, whose followers the details screen shows. */
    public MediaMeta authorInfo;
    /** The number of comments ("PostsCount" / "comments.count"). */
    public int fontSize;
    /** The actions on the article still queued offline (offline_actions), not yet sent. */
    public int pendingActionCount;
    /** Set while the article is kept as saved text; with referencedIds it makes the article saved. */
    public String legacyText;
    public String localId;
    public List<TextBlock> mainBlocks;
    public String bookmarkId;
    public HashSet<String> bookmarkLabels;
    /** The page the article is continued from, or null. */
    public Page continuedFromPage;
    public ArrayList<ArticleComment> comments;
    public TextBlock annotation;
    /** The access level the server gave ("access"), 2 by default. */
    public int displayMode = 2;
    public boolean primary;
    /** Marked by a highlight grid (HighlightMarker) that names the article. */
    public boolean highlighted;
    public TextBlock caption;
    public Page thumbnail;
    public IssueLayout contentInfo;
    public IssueInfo publication;
    public Page image;
    public String label;
    public String articleId;
    public String fallbackTitle;
    public TextBlock headline;
    public TextBlock subtitle;
    public List<TextBlock> leadBlocks;
    public List<TextBlock> preferredLeadBlocks;
    /**
     * Set only by getLeadBlocks, from the first part of the chain that has usable lead blocks.
     */
    public List<TextBlock> cachedBlocks;
    public TextBlock lead;
    public HomeFeedSection feedSection;
    public TextBlock cachedLead;
    /**
     * Name of the zip entry holding the article text; the optional hyphen-offset entry is this
     * name plus ".h".
     */
    public String textPath;
    public JsonElement rawJson;
    public double weight;
    /**
     * Resolved with findArticle when collectChain walks backwards; parseBlocks sets it to null.
     */
    public ArticleLookup previous;
    public ArticleLookup next;
    public LayoutHolder registry;
    public int pageWidth;
    public int pageHeight;
    public int pageCount;
    public final ArrayList entries = new ArrayList<>();
    public List<Article2> mediaItems = new ArrayList<>();
    public String defaultString = "";
    /**
     * Value 2 is the default and the only one for which isStandardLayout returns true.
     */
    public int layoutType = 2;
    /**
     * A non-empty set makes hasReferencedIds and isSaved true; setIdsFromJson and setIds replace
     * its whole content.
     */
    public final HashSet referencedIds = new HashSet<>();
    public List<Tag> sidebars = new ArrayList<>();
    public List<RelatedLink> extras = new ArrayList<>();
    /**
     * shouldShowAds reads its commentsDisabled flag.
     */
    public final Restrictions renderFlags = new Restrictions();

    /**
     * Returns null for a null or empty list. Otherwise the first toRect result is enlarged in
     * place by Rect.union with each later one; for example (0,0,10,10) and (5,5,20,30) give
     * (0,0,20,30).
     */
    public static Rect unionRect(List<TextRect> list) {
        Rect rect = null;
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                TextRect b = (TextRect) it.next();
                if (rect == null) {
                    rect = b.toRect();
                } else {
                    rect.union(b.toRect());
                }
            }
        }
        return rect;
    }

    /**
     * Each array element must be a JSON object with an "id" member, or Gson throws. Duplicate ids
     * collapse in the set, and an empty array leaves it empty, so the article then counts as saved
     * only through legacyText.
     */
    public final void setIdsFromJson(JsonArray ja) {
        referencedIds.clear();
        Iterator<com.google.gson.JsonElement> it = ja.iterator();
        while (it.hasNext()) {
            referencedIds.add(it.next().getAsJsonObject().get("id").getAsString());
        }
    }

    /**
     * Same as setIdsFromJson but takes the ids from the items; the list must not be null.
     */
    public final void setIds(List<ArticleItem> list) {
        referencedIds.clear();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            referencedIds.add(((ArticleItem) it.next()).id);
        }
    }

    /**
     * Also pushes the section onto every element of feedItems, which are cast to IssueSummary, so
     * the raw list must hold only that type.
     */
    public final void setFeedSection(HomeFeedSection feedSection) {
        this.feedSection = feedSection;
        if (feedItems != null) {
            Iterator it = feedItems.iterator();
            while (it.hasNext()) {
                ((IssueSummary) it.next()).section = feedSection;
            }
        }
    }

    public final void setPageSize(int width, int height, int pageCount) {
        pageWidth = width;
        pageHeight = height;
        this.pageCount = pageCount;
    }

    public final boolean isStandardLayout() {
        return layoutType == 2;
    }

    // Collects the linked articles in reading order, stopping at missing links or cycles
    public final ArrayList collectChain(boolean includePrevious, boolean includeNext) {
        // Previous parts are inserted at index 0 and next parts appended, so index 0 is the
        // earliest reachable part and this article is always in the list. Each walk stops at a
        // missing lookup, an unresolved article or an article already listed (compared by
        // identity, since equals is not overridden). Example: with B.previous = A and B.next = C,
        // B.collectChain(true, true) gives [A, B, C]; a cycle A.next = B, B.next = A gives [A, B]
        // from A.
        ArrayList<Article> list = new ArrayList<>();
        list.add(this);
        Article article;
        if (includePrevious) {
            Article article2 = this;
            while (true) {
                ArticleLookup articleLookup = article2.previous;
                if (articleLookup == null || (article = articleLookup.findArticle()) == null || list.contains(article)) {
                    break;
                }
                list.add(0, article);
                article2 = article;
            }
        }
        if (includeNext) {
            Article article2 = this;
            while (true) {
                ArticleLookup articleLookup2 = article2.next;
                if (articleLookup2 != null) {
                    article = articleLookup2.findArticle();
                    if (article != null && !list.contains(article)) {
                        list.add(article);
                        article2 = article;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return list;
    }

    @Override
    public final Article clone() {
        try {
            return (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            timber.log.Timber.e(e);
            return null;
        }
    }

    /**
     * Returns this article's own lead when its text is non-empty. Otherwise it searches the chain
     * once and caches the first part whose lead has text; if none has, it returns null and
     * searches again on the next call.
     */
    public final TextBlock getLead() {
        TextBlock lead = this.lead;
        if (lead != null && !TextUtils.isEmpty(lead.text)) {
            return this.lead;
        }
        if (cachedLead == null) {
            Iterator it = collectChain(true, true).iterator();
            while (it.hasNext()) {
                Article article = (Article) it.next();
                TextBlock lead2 = article.lead;
                if (lead2 != null && !TextUtils.isEmpty(lead2.text)) {
                    cachedLead = article.lead;
                    break;
                }
            }
        }
        return cachedLead;
    }

    public final String getArticleId() {
        return articleId;
    }

    /** The article's images, as the details screen shows them in its gallery. */
    public final ArrayList getImages() {
        return images;
    }

    /**
     * The id the service files the article's thread under (comments, links, votes): its root
     * article's id.
     */
    public final String getId() {
        return getRootTitle();
    }

    /** The id of the issue the article is in; null without a publication. */
    public final String getIssueId() {
        return publication != null ? publication.issueId : null;
    }

    /**
     * Title of the earliest part in the chain, falling back to fallbackTitle by way of getTitle;
     * getId returns this value. Example: for B in [A, B, C] it returns A's title.
     */
    public final String getRootTitle() {
        Article article = (Article) collectChain(true, true).get(0);
        if (article != null) {
            return article.getTitle();
        }
        return getTitle();
    }

    /**
     * Checks in order: non-empty preferredLeadBlocks; leadBlocks when the list is empty or its
     * first block has text, so an empty list is returned as is; otherwise a cached search of the
     * chain. The search takes, for each part, its non-empty preferred blocks first, then lead
     * blocks whose first block has text, and skips empty lists. The result is null when nothing
     * matches.
     */
    public final List<TextBlock> getLeadBlocks() {
        if (preferredLeadBlocks != null && !preferredLeadBlocks.isEmpty()) {
            return preferredLeadBlocks;
        }
        List<TextBlock> list = leadBlocks;
        if (list != null && (list.isEmpty() || !TextUtils.isEmpty(leadBlocks.get(0).text))) {
            return leadBlocks;
        }
        if (cachedBlocks == null) {
            Iterator it = collectChain(true, true).iterator();
            Article article;
            while (it.hasNext()) {
                article = (Article) it.next();
                List<TextBlock> list2 = article.preferredLeadBlocks;
                if (list2 != null && !list2.isEmpty()) {
                    cachedBlocks = article.preferredLeadBlocks;
                    break;
                }
                if (article.leadBlocks != null && !article.leadBlocks.isEmpty() && !TextUtils.isEmpty(article.leadBlocks.get(0).text)) {
                    cachedBlocks = article.leadBlocks;
                    break;
                }
            }
        }
        return cachedBlocks;
    }

    public final String getSectionName() {
        HomeFeedSection section = feedSection;
        if (section != null) {
            return section.title;
        }
        return null;
    }

    /**
     * Gathers media from every part of the chain in reading order, skipping null items and items
     * without a rect.
     */
    public final ArrayList collectMedia() {
        ArrayList currentMediaList = new ArrayList();
        Iterator it = collectChain(true, true).iterator();
        while (it.hasNext()) {
            Article article2 = (Article) it.next();
            List<Article2> list = article2.mediaItems;
            if (list != null && !list.isEmpty()) {
                Iterator it2 = article2.mediaItems.iterator();
                while (it2.hasNext()) {
                    Article2 media = (Article2) it2.next();
                    if (media != null && media.rect != null) {
                        currentMediaList.add(media);
                    }
                }
            }
        }
        return currentMediaList;
    }

    /**
     * Falls back to fallbackTitle when title is null or empty.
     */
    public final String getTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return fallbackTitle;
    }

    /**
     * Joins the non-empty lines of this article and the parts after it, not those before, with
     * "\n" after each. The 700-character limit is checked only before each line is added, so lines
     * of 600 and 300 characters give 902 characters. The result is cached even when empty, because
     * the empty string is not null.
     */
    public final String buildSummary() {
        if (cachedText == null) {
            ArrayList collectText = collectText(false, true, false);
            StringBuilder sb = new StringBuilder();
            int i = 0;
            while (sb.length() < 700 && i < collectText.size()) {
                String line = (String) collectText.get(i);
                if (!TextUtils.isEmpty(line)) {
                    sb.append(line);
                    sb.append("\n");
                }
                i++;
            }
            cachedText = sb.toString();
        }
        return cachedText;
    }

    /**
     * Returns the first interactive item whose meta is a video, or null.
     */
    public final ArticleComment findInteractive() {
        if (interactiveItems != null) {
            for (ArticleComment comment : interactiveItems) {
                MediaMeta meta = comment.meta;
                if (meta != null && meta.isVideo) {
                    return comment;
                }
            }
        }
        return null;
    }

    /**
     * The fallbackTitle of the first part in the chain flagged primary, or else that of the
     * earliest part.
     */
    public final String getPrimaryShortTitle() {
        ArrayList chain = collectChain(true, true);
        Iterator it = chain.iterator();
        while (it.hasNext()) {
            Article article = (Article) it.next();
            if (article.primary) {
                return article.fallbackTitle;
            }
        }
        return ((Article) chain.get(0)).fallbackTitle;
    }

    /**
     * The prefix is "channel/yyyyMMdd/" from issue or "newspaper/date/" from publication. Any
     * exception while building it is logged and leaves the prefix empty, because slugBase is
     * assigned only at the end. caption is read outside the try and must be set; a null text is
     * appended as "null". The result is cut to 100 characters, so a 20-character prefix plus a
     * 90-character caption keeps the first 100.
     */
    public final String buildSlug() {
        String slugBase = "";
        try {
            Author before = issue;
            if (before != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(before.getChannelId());
                sb.append("/");
                sb.append(issue.formatCreated("yyyyMMdd", Locale.US));
                sb.append("/");
                slugBase = sb.toString();
            } else {
                IssueInfo issueInfo = publication;
                if (issueInfo != null) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(issueInfo.getNewspaperSlug());
                    sb2.append("/");
                    sb2.append(publication.getDateDigits());
                    sb2.append("/");
                    slugBase = sb2.toString();
                }
            }
        } catch (Exception e) {
            Object[] args = new Object[0];
            timber.log.Timber.Forest.w(e, "Article slug", args);
        }
        StringBuilder slug = new StringBuilder().append(slugBase);
        slug.append(caption.text);
        String slugZ = slug.toString();
        if (slugZ.length() > 100) {
            slugZ = slugZ.substring(0, 100);
        }
        return slugZ;
    }

    /**
     * Same preference as buildSlug: issue first, then publication, else the empty string.
     */
    public final String getDateString() {
        String idate = "";

        if (issue != null) {
            idate = issue.formatCreated("yyyyMMdd", Locale.US);
        } else if (publication != null) {
            idate = publication.getDateDigits();
        }
        return idate;
    }

    /**
     * Concatenates the loaded textBlocks of all parts; parts not yet loaded add nothing, because
     * nothing here triggers loading.
     */
    public final ArrayList collectBlocks() {
        ArrayList list = new ArrayList();
        Iterator it = collectChain(true, true).iterator();
        while (it.hasNext()) {
            Article article2 = (Article) it.next();
            if (article2.textBlocks != null) {
                list.addAll(article2.textBlocks);
            }
        }
        return list;
    }

    /**
     * Returns one string per block, including null or empty texts, which callers such as
     * buildSummary filter out. With displayOnly set, each part uses its displayBlocks when they
     * are non-null.
     */
    public final ArrayList<String> collectText(boolean prev, boolean next, boolean displayOnly) {
        ArrayList<String> text = new ArrayList<>();
        Iterator chain = collectChain(prev, next).iterator();
        while (chain.hasNext()) {
            Article article = (Article) chain.next();
            List textBlocks = (displayOnly && article.displayBlocks != null) ? article.displayBlocks : article.textBlocks;
            if (textBlocks != null) {
                Iterator it3 = textBlocks.iterator();
                while (it3.hasNext()) {
                    text.add(((TextBlock) it3.next()).text);
                }
            }
        }
        return text;
    }

    /**
     * An own caption with text always wins. With useCached false the own caption is returned even
     * when it is null or empty; with true, the chain is searched once and the first caption with
     * text is cached.
     */
    public final TextBlock getCaption(boolean useCached) {
        TextBlock primaryCaption = caption;
        if (primaryCaption != null && !TextUtils.isEmpty(primaryCaption.text)) {
            return caption;
        }
        if (!useCached) {
            return caption;
        }
        if (cachedCaption == null) {
            Iterator it = collectChain(true, true).iterator();
            while (it.hasNext()) {
                Article article = (Article) it.next();
                TextBlock cachedCaption = article.caption;
                if (cachedCaption != null && !TextUtils.isEmpty(cachedCaption.text)) {
                    this.cachedCaption = article.caption;
                    break;
                }
            }
        }
        return this.cachedCaption;
    }

    /** Whether the reader saved the article, as the feed cards show it. */
    public final boolean isSaved() {
        return legacyText != null || hasReferencedIds();
    }

    /** The article's language; the parsers keep it in author. */
    public final String getLanguage() {
        return author;
    }

    /**
     * Returns the same field as getLanguage.
     */
    public final String getLanguageIso() {
        return author;
    }

    public final boolean hasReferencedIds() {
        return referencedIds.size() > 0;
    }

    public final boolean shouldShowAds() {
        if (AppContext.getInstance().getConfiguration().ads.enabled) {
            // Ads stay possible when there is no publication, no issue record, or a record that is
            // not ad-free; a set commentsDisabled flag still suppresses them.
            boolean irecord = publication == null || publication.getIssueRecord() == null || !publication.getIssueRecord().adFree;
            if (irecord && !renderFlags.commentsDisabled) {
                return true;
            }
        }
        return false;
    }

    // Parses the "Blocks" array into text blocks; the display blocks share the same list
    public final void parseBlocks(JsonObject jsonObject) {
        // Runs only while textBlocks is null, so later calls do nothing. textBlocks is assigned
        // before the "Blocks" check, so a non-array value throws after leaving an empty list, and
        // the parse is not retried.
        if (textBlocks == null) {
            textBlocks = new ArrayList();
            JsonElement jsonElement = jsonObject.get("Blocks");
            if (jsonElement.isJsonArray()) {
                Iterator<JsonElement> it = jsonElement.getAsJsonArray().iterator();
                while (it.hasNext()) {
                    textBlocks.add(new TextBlock(it.next()));
                }
                // Clearing both links makes collectChain return only this article afterwards.
                previous = null;
                next = null;
                displayBlocks = textBlocks;
                return;
            }
            throw new RuntimeException("Article without text not supported!");
        }
    }

    // Loads text blocks from the zip; an optional ".h" entry holds the soft hyphen positions for the display blocks
    public final void loadBlocksFromZip(ZipFile zipFile) {
        if (textBlocks == null) {
            // The check outside the lock skips locking once the text is loaded; the second check
            // under the lock stops two threads from both loading.
            synchronized (this) {
                if (textBlocks == null) {
                    // Published after loading, so an empty textPath or an error leaves an empty or
                    // partial list, and later calls do not retry.
                    List<TextBlock> blocks = new ArrayList<>();
                    String textPath = this.textPath;
                    if (textPath == null || textPath.length() == 0) {
                        textBlocks = blocks;
                        return;
                    }
                    try {
                        InputStream inputStream = zipFile.getInputStream(zipFile.getEntry(this.textPath));
                        // The text is decoded with the platform default charset.
                        InputStreamReader streamReader = new InputStreamReader(inputStream);
                        BufferedReader textReader = new BufferedReader(streamReader);
                        try {
                            while (true) {
                                String readLine = textReader.readLine();
                                if (readLine == null) {
                                    break;
                                }
                                // Blank and whitespace-only lines are dropped, so block positions
                                // need not match line positions in the entry.
                                if (!TextUtils.isEmpty(readLine.trim())) {
                                    blocks.add(new TextBlock(readLine));
                                }
                            }
                        } finally {
                            FileIO.closeQuietly(textReader);
                            FileIO.closeQuietly(streamReader);
                            FileIO.closeQuietly(inputStream);
                        }
                        Closeable hyphensCloseable = null;
                        try {
                            ZipEntry entry2 = zipFile.getEntry(this.textPath + ".h");
                            if (entry2 == null) {
                                // Without a hyphen entry, the display blocks are the same list as
                                // textBlocks.
                                displayBlocks = blocks;
                                return;
                            }
                            StringBuilder sb = new StringBuilder();
                            // The hyphen offsets count characters in this rebuilt text, which is
                            // each kept block's string form followed by "\r\n", not in the raw
                            // entry.
                            for (TextBlock append : blocks) {
                                sb.append(append);
                                sb.append("\r\n");
                            }
                            String sb2 = sb.toString();
                            DataInputStream hyphesInput = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(entry2)));
                            hyphensCloseable = hyphesInput;
                            // Two bytes per offset. getSize returns -1 when the size is unknown,
                            // which gives 0 here, so the loop is skipped and the display text
                            // equals the rebuilt text.
                            long size = entry2.getSize() / 2;
                            StringBuilder sb3 = new StringBuilder();
                            int i = 0;
                            for (int i2 = 0; i2 < size; i2++) {
                                // little-endian unsigned 16-bit offsets
                                int charAt = Short.reverseBytes(hyphesInput.readShort()) & 0xffff;
                                // Offsets that go backwards or past the end are skipped; a
                                // repeated offset inserts another soft hyphen at the same place.
                                // Example: for "hello\r\n" with offsets 2 and 4 the result is
                                // "he", soft hyphen, "ll", soft hyphen, "o\r\n".
                                if (charAt >= i && charAt <= sb2.length()) {
                                    sb3.append(sb2.substring(i, charAt));
                                    sb3.append('\u00ad');
                                    i = charAt;
                                }
                            }
                            if (i < sb2.length()) {
                                sb3.append(sb2.substring(i));
                            }
                            displayBlocks = new ArrayList<>();
                            // Splitting on line breaks again gives one display block per rebuilt
                            // line; readLine treats "\r", "\n" and "\r\n" as breaks, and blank
                            // lines are dropped as before.
                            BufferedReader displayReader = new BufferedReader(new StringReader(sb3.toString()));
                            try {
                                while (true) {
                                    String displayLine = displayReader.readLine();
                                    if (displayLine == null) {
                                        break;
                                    }
                                    if (!TextUtils.isEmpty(displayLine.trim())) {
                                        displayBlocks.add(new TextBlock(displayLine));
                                    }
                                }
                            } finally {
                                FileIO.closeQuietly(displayReader);
                            }
                        } finally {
                            FileIO.closeQuietly(hyphensCloseable);
                        }
                    } catch (IOException e) {
                        // The error is only logged; the finally block still publishes the blocks
                        // read so far. If the hyphen read fails, displayBlocks may be left null,
                        // or partly filled once the display reader has started, and collectText
                        // falls back to textBlocks only when displayBlocks is null.
                        timber.log.Timber.e(e);
                    } finally {
                        textBlocks = blocks;
                    }
                }
            }
        }
    }
}
