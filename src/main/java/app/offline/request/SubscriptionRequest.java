/*
 * Offline queued action with code 1 whose target path is set by the caller.
 */
package app.offline.request;

public final class SubscriptionRequest extends BaseAction {
    public String path;

    @Override
    public final int getCode() { return 1; }

    @Override
    public final String getPath() { return path; }
}
