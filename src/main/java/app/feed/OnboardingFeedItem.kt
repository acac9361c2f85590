package app.feed

/**
 * The home feed's onboarding card: asks the reader to choose interests until onboarding is done.
 */
class OnboardingFeedItem : ArticleItem {

    /** The block's data.onboardingStatus, by index. */
    enum class Status {
        NotCompleted,
        InProgress,
        Completed,
    }

    @JvmField
    var status: Status = Status.NotCompleted

    @JvmField
    var token: String? = null

    override fun getToken(): String? = token

    override fun getItemId(): Long = (token ?: "onboarding").hashCode().toLong()

    /** The recommended/choose-interests card of FeedViewHolderFactory. */
    override fun getType(): Int = 14
}
