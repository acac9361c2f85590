package app.layout2;

/**
 * A jump from an article to the one it continues in or from ("continued on page 5"), by the other
 * article's key; the target is looked up in the issue layout each time, so it is found once that
 * article is parsed.
 */
public final class ArticleLookup {
    public final IssueLayout layout;
    public final String key;

    public ArticleLookup(IssueLayout layout, String key) {
        this.layout = layout;
        this.key = key;
    }

    /** The linked article, or null while the layout does not hold it. */
    public final Article findArticle() {
        return layout != null ? layout.findArticle(key) : null;
    }
}
