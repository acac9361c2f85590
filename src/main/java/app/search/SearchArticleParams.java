package app.search;

/**
 * An article search to run: the query and how many results a page holds.
 */
public final class SearchArticleParams {
    public final QueryPayload params;
    public final int pageSize;

    public SearchArticleParams(QueryPayload params, int pageSize) {
        this.params = params;
        this.pageSize = pageSize;
    }
}
