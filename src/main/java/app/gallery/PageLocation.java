package app.gallery;

/**
 * Where a media item of a page sits, in the form analytics reports it: the issue's date and
 * slug and the page number.
 */
public final class PageLocation {
    public final String issueDate;
    public final String issueSlug;
    public final String pageNumber;

    public PageLocation(String issueDate, String issueSlug, String pageNumber) {
        this.issueDate = issueDate;
        this.issueSlug = issueSlug;
        this.pageNumber = pageNumber;
    }
}
