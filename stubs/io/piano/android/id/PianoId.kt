/*
 * Stand-in for the Piano ID SDK, which no registry serves. This sign-in service is not rebuilt: it
 * keeps its set-up and signs no one in, so there is no token unless a test sets one.
 */
package io.piano.android.id

import io.piano.android.id.models.PianoIdToken

class PianoId private constructor(val appId: String, val appKey: String) {

    /** The sign-in providers registered through with, in order. */
    val providers: MutableList<PianoIdOAuthProvider> = ArrayList()

    /** The signed-in user's token: null unless a test sets it. */
    var token: PianoIdToken? = null

    fun with(provider: PianoIdOAuthProvider): PianoId {
        providers.add(provider)
        return this
    }

    /** A request to sign in to this app, for PianoIdAuthResultContract. */
    fun signIn(): SignInRequest = SignInRequest(appId)

    class SignInRequest(val appId: String)

    companion object {
        private var instance: PianoId? = null

        @JvmStatic
        @Synchronized
        fun init(appId: String, appKey: String): PianoId = PianoId(appId, appKey).also { instance = it }

        /** Throws until init has been called. */
        @JvmStatic
        @Synchronized
        fun getInstance(): PianoId = instance ?: throw IllegalStateException("PianoId.init was not called")
    }
}
