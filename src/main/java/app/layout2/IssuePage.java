package app.layout2;

/**
 * A blank page standing before the first or after the last page of an issue, so that spreads keep
 * their pairs; the render views never draw it.
 */
public final class IssuePage extends Page {
    public IssuePage() {
        super();
    }
}
