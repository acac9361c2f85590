package app.feed;

import java.util.Date;
import java.util.Objects;

import app.feeditems.FeedTitleItem;

/**
 * The header above a group of feed entries. type tells which group it heads; a header made from a
 * title heads the articles of one section of an issue and keeps the section's page number.
 */
public class SectionHeaderItem extends FeedTitleItem implements ArticleItem {

    public enum SectionType {
        HEADER,
        NEWSPAPER,
        RSS,
        DOWNLOADED,
        BOOKMARKS,
        INTERESTS,
        SEARCH_PUBLICATIONS,
        SEARCH_STORIES,
        SEARCH_BOOKS,
        SEARCH_INTERESTS
    }

    public final SectionType type;

    public int pageNumber;

    public Date date;

    public SectionHeaderItem(SectionType type) {
        super(null);
        this.type = type;
    }

    public SectionHeaderItem(String title, int pageNumber) {
        this(SectionType.HEADER);
        this.title = title;
        this.pageNumber = pageNumber;
    }

    public SectionType getSectionType() {
        return type;
    }

    public SectionType getSection() {
        return type;
    }

    @Override
    public String getToken() {
        return null;
    }

    /**
     * Headers of the same kind and title share an id.
     */
    @Override
    public long getItemId() {
        return 31L * type.ordinal() + Objects.hashCode(title);
    }

    /**
     * RSS headers use the RSS section header view (18), all others the section header view (1).
     */
    @Override
    public int getType() {
        return type == SectionType.RSS ? 18 : 1;
    }
}
