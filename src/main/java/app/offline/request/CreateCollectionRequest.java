/*
 * Offline queued action with code 8 whose target is always the same fixed collection-creation
 * path.
 */
package app.offline.request;

public final class CreateCollectionRequest extends BaseAction {
    @Override
    public final int getCode() { return 8; }

    @Override
    public final String getPath() { return "/exampleapp/offline/create_collection"; }
}
