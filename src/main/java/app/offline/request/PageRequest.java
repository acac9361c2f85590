/*
 * Offline queued action with code 3 whose target path is set by the caller.
 */
package app.offline.request;

public final class PageRequest extends BaseAction {
    public String path;

    @Override
    public final int getCode() { return 3; }

    @Override
    public final String getPath() { return path; }
}
