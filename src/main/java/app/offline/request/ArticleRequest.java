/*
 * Offline queued action with code 2 whose target path is set by the caller.
 */
package app.offline.request;

public final class ArticleRequest extends BaseAction {
    public String path;

    @Override
    public final int getCode() { return 2; }

    @Override
    public final String getPath() { return path; }
}
