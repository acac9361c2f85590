/*
 * SAX start-of-page callback that creates a new Page and fills it from the element's number, name,
 * section, rect and zoom_scales attributes. It makes that page ParseState.currentPage and points
 * the TextBuffer at it.
 */
package app.layout3;

import android.sax.StartElementListener;

import app.article.TextBuffer;

import app.layout2.IssueLayout;
import app.layout2.Page;
import app.layout2.TextRect;

import org.xml.sax.Attributes;

public final class PageStartListener implements StartElementListener {
    public final ParseState parseState;
    public final IssueLayout pageFactory;
    public final TextBuffer textBuffer;

    public PageStartListener(ParseState parseState, IssueLayout pageFactory, TextBuffer textBuffer) {
        this.parseState = parseState;
        this.pageFactory = pageFactory;
        this.textBuffer = textBuffer;
    }

    @Override
    public final void start(Attributes attributes) {
        ParseState state = parseState;
        Page page = new Page();
        state.currentPage = page;
        page.issueLayout = pageFactory;
        // getValue returns null for a missing attribute, and parseInt then throws
        // NumberFormatException; number must therefore be present and an integer.
        page.pageNumber = Integer.parseInt(attributes.getValue("number"));
        state.currentPage.pageLabel = attributes.getValue("name");
        state.currentPage.sectionName = attributes.getValue("section");
        state.currentPage.layoutRect = TextRect.parse(attributes.getValue("rect"));
        // zoom_scales is a comma-separated integer list, for example "100,200" becomes pageIndexes
        // {100, 200}; a missing attribute throws on split, and a blank or non-numeric entry makes
        // parseInt throw.
        String[] sources = attributes.getValue("zoom_scales").split(",");
        state.currentPage.pageIndexes = new int[sources.length];
        for (int i = 0; i < sources.length; i++) {
            state.currentPage.pageIndexes[i] = Integer.parseInt(sources[i]);
        }
        textBuffer.page = state.currentPage;
    }
}
