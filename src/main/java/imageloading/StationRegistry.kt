/*
 * Reads the player stored under "radio" in a private string-keyed map, or null when there is none.
 */
package imageloading

import app.radioplayer.RadioPlayerController as RadioStation

object StationRegistry {
    private val stations: MutableMap<String, Any> = mutableMapOf()

    val radio: RadioStation?
        get() = stations["radio"] as RadioStation?
}
