package com.evsanor.pressreader.android.accounts.settings.fragment.details

import com.google.gson.JsonElement

/**
 * Reads the answer of "profile/ExternalSystems": an object naming, for each linked external
 * system, the user's profile there. The result is keyed by the system's name, as the providers
 * are. [kind] 1 is the linked-profiles answer, the only one asked for.
 */
class ResponseMapper(val kind: Int) : io.reactivex.functions.Function<JsonElement, Map<String, JsonElement>> {
    override fun apply(response: JsonElement): Map<String, JsonElement> {
        val profiles = LinkedHashMap<String, JsonElement>()
        // An empty answer (no body) means nothing is linked.
        if (response.isJsonObject) {
            for ((system, profile) in response.asJsonObject.entrySet()) {
                profiles[system] = profile
            }
        }
        return profiles
    }
}
