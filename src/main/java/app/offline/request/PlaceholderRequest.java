/*
 * Offline queued action with code 4 and a caller-set path; usable instances come only from the int
 * constructor, which ignores its argument.
 */
package app.offline.request;

public final class PlaceholderRequest extends BaseAction {
    public String path;

    @Override
    public final int getCode() { return 4; }

    @Override
    public final String getPath() { return path; }

    public PlaceholderRequest() {
        // Always fails with a NullPointerException.
        throw null;
    }

    public PlaceholderRequest(int i) {}
}
