package app.permissions

/** The runtime permissions the publications hub asks the user for. */
enum class NotificationPermission {
    PUSH,
    LOCATION,
}
