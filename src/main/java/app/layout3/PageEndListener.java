/*
 * SAX end-of-page callback that completes ParseState.currentPage, the page PageStartListener
 * created. It moves the LinkBuilder's rectangles into the page's hotspots and, unless skipLinks is
 * set, moves media links into the page and into the shared annotations list. It then moves the
 * TextBuffer's areas onto the page and appends the page to ParseState.pages.
 */
package app.layout3;

import android.sax.EndElementListener;

import app.account.AffiliationHolder;

import app.article.TextBuffer;

import app.layout2.Link;
import app.layout2.MediaItem;
import app.layout2.Page;

import java.util.ArrayList;
import java.util.LinkedList;

public final class PageEndListener implements EndElementListener {
    public final ParseState parseState;
    public final Link.LinkBuilder pageHolder;
    public final boolean skipLinks;
    public final AffiliationHolder linkHolder;
    public final TextBuffer textBuffer;

    public PageEndListener(ParseState parseState, Link.LinkBuilder pageHolder, boolean skipLinks,
            AffiliationHolder linkHolder, TextBuffer textBuffer) {
        this.parseState = parseState;
        this.pageHolder = pageHolder;
        this.skipLinks = skipLinks;
        this.linkHolder = linkHolder;
        this.textBuffer = textBuffer;
    }

    @Override
    public final void end() {
        // Copies the rectangles before clearing the shared list, so this page keeps its own and
        // the next page starts empty.
        parseState.currentPage.hotspots = new ArrayList<>(pageHolder.getRects());
        pageHolder.getRects().clear();
        if (!skipLinks) {
            ArrayList medialinks = ((MediaItem.MediaItemBuilder) linkHolder.value).items;
            // A null or empty link list leaves pageEntries, annotations and the holder's items
            // untouched.
            if (medialinks != null && medialinks.size() > 0) {
                parseState.currentPage.pageEntries = ((MediaItem.MediaItemBuilder) linkHolder.value).items;
                if (parseState.annotations == null) {
                    parseState.annotations = new LinkedList<>();
                }
                // Each collected link is tagged with the page it was found on
                for (MediaItem mediaLink : (ArrayList<MediaItem>) ((MediaItem.MediaItemBuilder) linkHolder.value).items) {
                    mediaLink.pageNumber = parseState.currentPage.pageNumber;
                    parseState.annotations.add(mediaLink);
                }
                ((MediaItem.MediaItemBuilder) linkHolder.value).items = null;
            }
        }
        Page page = parseState.currentPage;
        page.areas = textBuffer.areas;
        // Clearing the buffer gives ownership of the areas to this page, so the next page does not
        // inherit them.
        textBuffer.areas = null;
        // The pages list is created lazily when the first page ends, so it stays null if no page
        // is ever completed.
        if (parseState.pages == null) {
            parseState.pages = new ArrayList<>();
        }
        parseState.pages.add(parseState.currentPage);
    }
}
