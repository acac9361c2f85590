/*
 * Stand-in for the Piano ID SDK, which no registry serves: the token of a signed-in user.
 */
package io.piano.android.id.models

class PianoIdToken(val accessToken: String)
