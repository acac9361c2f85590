/*
 * Stand-in for the Google Analytics v4 SDK (play-services-analytics), which no registry serves: a
 * tracker that records each hit it is sent in memory instead of sending it.
 */
package com.google.android.gms.analytics

/**
 * Keeps the parameters set on it (such as "&cd", the screen name) and adds them, with the tracking
 * id as "&tid", to every hit. Only an active tracker records hits.
 */
class Tracker internal constructor(val trackingId: String) {
    var active = false

    private val params = LinkedHashMap<String, String>()

    /** The hits recorded so far, oldest first. */
    val sentHits: MutableList<Map<String, String>> = ArrayList()

    /** A null value removes the parameter. */
    fun set(key: String, value: String?) {
        if (value == null) params.remove(key) else params[key] = value
    }

    /** The hit's own parameters win over those set on the tracker. */
    fun send(hit: Map<String, String>) {
        if (!active) return
        val merged = LinkedHashMap(params)
        merged.putAll(hit)
        merged["&tid"] = trackingId
        sentHits.add(merged)
    }
}
