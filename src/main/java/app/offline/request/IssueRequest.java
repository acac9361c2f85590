/*
 * Offline queued action with code 6 whose target path is set by the caller.
 */
package app.offline.request;

public final class IssueRequest extends BaseAction {
    public String path;

    @Override
    public final int getCode() { return 6; }

    @Override
    public final String getPath() { return path; }
}
