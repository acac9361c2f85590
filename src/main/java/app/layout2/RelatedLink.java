package app.layout2;

/**
 * A link an article carries besides its text ("Links"): where it points, its label, and whether it
 * continues the article on another page (rel Continuation) or is any other kind of link.
 */
public final class RelatedLink {
    public final String href;
    public final String text;
    public final ContinuationType rel;
    public final String type;
    public final String title;

    public RelatedLink(String href, String text, ContinuationType rel, String type, String title) {
        this.href = href;
        this.text = text;
        this.rel = rel;
        this.type = type;
        this.title = title;
    }
}
