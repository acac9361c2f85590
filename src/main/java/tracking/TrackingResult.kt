package tracking

/** Whether tracking is on, as the "enabled" element of a settings response gives it. */
class TrackingResult {
    @JvmField var enabled: Boolean = false
}
