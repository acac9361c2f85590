/*
 * Stand-in for the Piano ID SDK's Facebook sign-in provider, which no registry serves: it only names
 * the provider; it signs no one in.
 */
package io.piano.android.id.facebook

import io.piano.android.id.PianoIdOAuthProvider

class FacebookOAuthProvider : PianoIdOAuthProvider {
    override val name = "facebook"
}
