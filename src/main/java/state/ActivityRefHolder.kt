package state

/** Holds the reference of the activity it belongs to, or null when it belongs to none. */
interface ActivityRefHolder {
    val activityRef: ActivityRef?
}
