package com.evsanor.pressreader.android.core.analytics.customprofiles

import com.google.gson.JsonObject

/**
 * A custom analytics profile an article or issue names: its id and the version of its definition.
 * The definition itself (tracker, events) is loaded by [ProfileTrackerProvider].
 */
class AnalyticProfile(val id: String, val version: Int) {

    object Factory {
        /** Reads `{"Id": ..., "Version": ...}`; the keys are matched without regard to case. */
        @JvmStatic
        fun fromJson(json: JsonObject): AnalyticProfile {
            var id = ""
            var version = 0
            for ((key, value) in json.entrySet()) {
                if (value == null || value.isJsonNull) continue
                when (key.lowercase()) {
                    "id" -> id = value.asString
                    "version" -> version = value.asInt
                }
            }
            return AnalyticProfile(id, version)
        }
    }
}
