/*
 * Stand-in for the Piano ID SDK's Google sign-in provider, which no registry serves: it only names
 * the provider; it signs no one in.
 */
package io.piano.android.id.google

import io.piano.android.id.PianoIdOAuthProvider

class GoogleOAuthProvider : PianoIdOAuthProvider {
    override val name = "google"
}
