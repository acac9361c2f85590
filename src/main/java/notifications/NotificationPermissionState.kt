package notifications

/** Whether the push notification permission was asked for during this run of the app. */
object NotificationPermissionState {
    @JvmField
    var requested = false
}
