package com.evsanor.pressreader.android.oem

/**
 * The sign-in state the splash screen shows: cleared after the login state was reset, or the
 * current subscription's status.
 */
sealed class AuthState {

    class Cleared : AuthState()

    /**
     * [daysToExpire] counts the days left on the subscription; [isExpired] tells whether it has
     * ended; [needsSubscription] is true when nothing paid is active.
     */
    class Status(
        val daysToExpire: Long,
        val isExpired: Boolean,
        val needsSubscription: Boolean
    ) : AuthState()
}
