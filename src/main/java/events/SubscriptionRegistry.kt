package events

/** Subscribers and their priorities; a subscriber without a stored priority sorts first. */
class SubscriptionRegistry {
    val priorities: MutableMap<Function1<Any?, Any?>, Int?> = HashMap()
}
