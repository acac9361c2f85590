/*
 * Stand-in for the Piano ID SDK, which no registry serves: a social sign-in provider that PianoId
 * is set up with.
 */
package io.piano.android.id

interface PianoIdOAuthProvider {
    val name: String
}
