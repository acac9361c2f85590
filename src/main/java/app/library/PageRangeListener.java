package app.library;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.ArrayList;

import app.account.AffiliationHolder;
import app.pdf.PageRange;

/**
 * Starts a page range of the activation's PartialDownloadUrls: its StartPage and EndPage
 * attributes give the pages. The range is added to the list and held as the current one, so the
 * Url elements inside it are added to it.
 */
public final class PageRangeListener implements StartElementListener {
    public final AffiliationHolder<PageRange> holder;
    public final ArrayList<PageRange> ranges;

    public PageRangeListener(AffiliationHolder<PageRange> holder, ArrayList<PageRange> ranges) {
        this.holder = holder;
        this.ranges = ranges;
    }

    @Override
    public void start(Attributes attributes) {
        PageRange range = new PageRange();
        range.startPage = parsePage(attributes.getValue("StartPage"));
        range.endPage = parsePage(attributes.getValue("EndPage"));
        ranges.add(range);
        holder.value = range;
    }

    /** A missing or unreadable page number counts as 0. */
    private static int parsePage(String value) {
        try {
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
