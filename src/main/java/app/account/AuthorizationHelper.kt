package app.account

/** The sign-in steps' shared callbacks. */
object AuthorizationHelper {
    /** Told once a sign-in step has finished. */
    interface Callback {
        fun onComplete()
    }
}
