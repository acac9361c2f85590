package app.ads

/** The advertisement bags an issue comes with, each written beside the issue when it is downloaded. */
class Advertisement(
    @JvmField var bag: String? = null,
    @JvmField var adviceBag: String? = null,
    @JvmField var unreadBag: String? = null,
    @JvmField var newstandBag: String? = null,
    @JvmField var newstandAdviceBag: String? = null,
    @JvmField var newstandUnreadBag: String? = null,
)
