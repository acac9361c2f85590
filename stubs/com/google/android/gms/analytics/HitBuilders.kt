/*
 * Stand-in for the Google Analytics v4 SDK (play-services-analytics), which no registry serves: the
 * builders of hit parameter maps that Tracker.send takes.
 */
package com.google.android.gms.analytics

class HitBuilders {

    open class HitBuilder internal constructor(hitType: String) {
        private val params = LinkedHashMap<String, String>()

        init {
            params["&t"] = hitType
        }

        /** A null value removes the parameter. */
        fun set(key: String, value: String?) {
            if (value == null) params.remove(key) else params[key] = value
        }

        /** Custom dimension [index] is sent as "&cd" followed by the index, e.g. "&cd1". */
        fun setCustomDimension(index: Int, dimension: String?) {
            set("&cd$index", dimension)
        }

        fun build(): Map<String, String> = LinkedHashMap(params)
    }

    class EventBuilder : HitBuilder("event")

    class ScreenViewBuilder : HitBuilder("screenview")
}
