/*
 * Offline queued action with code 7 whose target path is set by the caller.
 */
package app.offline.request;

public final class TitleRequest extends BaseAction {
    public String path;

    @Override
    public final int getCode() { return 7; }

    @Override
    public final String getPath() { return path; }
}
