package app.permissions

/**
 * Runtime permission requests of the app.
 */
class PermissionHelper {

    /**
     * One pending permission request: its callback gets whether the permission was granted.
     */
    class Request(val callback: (Boolean) -> Unit)
}
