/*
 * Offline queued action with code 5 whose target path is set by the caller.
 */
package app.offline.request;

public final class CollectionRequest extends BaseAction {
    public String path;

    @Override
    public final int getCode() { return 5; }

    @Override
    public final String getPath() { return path; }
}
