package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.sax.Element
import android.sax.StartElementListener

/**
 * The definition of one custom analytics profile, read from the server's
 * `<profile id="" version="" type="" tracker-id=""><event name="" url=""/>...</profile>`.
 * [type] 1 sends each event's address, 2 keeps the events to itself; [config] maps an event name
 * ("issue.open", "article.detailed", ...) to the address template sent for it.
 */
class CustomProfilesParser(val id: String, val version: Int) {

    var type: Int = 0

    var trackerID: String? = null

    var config: Config? = null

    class Config(val events: MutableMap<String, String> = LinkedHashMap())

    /** Fills this profile from the `profile` element as it is parsed. */
    fun listenTo(profile: Element) {
        profile.setStartElementListener(StartElementListener { attributes ->
            type = attributes.getValue("type")?.toIntOrNull() ?: 0
            trackerID = attributes.getValue("tracker-id")
            config = Config()
        })
        profile.getChild("event").setStartElementListener(StartElementListener { attributes ->
            val name = attributes.getValue("name")
            val url = attributes.getValue("url")
            if (name != null && url != null) {
                config?.events?.put(name, url)
            }
        })
    }
}
