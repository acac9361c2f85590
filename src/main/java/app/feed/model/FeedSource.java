package app.feed.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import app.feeddata.PageItem;

/**
 * A set of issue pages that a reader shared into the home feed: the pages, the bookmark they are
 * saved under and the owner who shared them.
 */
public class FeedSource {

    /** The page set's id: the bookmark (collection) it is saved in; the feed block id when none is given. */
    public String id;
    public String issueId;
    /** The publication of the first page. */
    public String cid;
    public ArrayList<PageItem> pages;
    /** The page numbers, each once, in the order of the pages. */
    public LinkedHashSet<Integer> pageNumbers;
    public int maxHeight;
    /** The page shown first. */
    public int selectedIndex;

    /** The owner's name, photo and account. */
    public String nickname;
    public String photoUrl;
    public String enAccountNumber;
}
