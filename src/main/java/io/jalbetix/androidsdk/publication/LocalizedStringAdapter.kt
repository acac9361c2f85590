/*
 * Converts LocalizedString to and from JSON for Moshi. fromJson takes either shape, and toJson
 * writes the plain-string shape only when the value holds just the "" entry, so a value read from
 * a plain string is written back as one.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/** Reads a localized string written as a plain string or as a language -> text object. */
class LocalizedStringAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): LocalizedString {
        if (reader.peek() == JsonReader.Token.STRING) {
            return LocalizedString(mapOf("" to reader.nextString()))
        }
        val translations = LinkedHashMap<String, String>()
        reader.beginObject()
        while (reader.hasNext()) {
            // A language key that appears twice keeps the last text read.
            translations[reader.nextName()] = reader.nextString()
        }
        reader.endObject()
        return LocalizedString(translations)
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: LocalizedString) {
        val single = value.translations[""]
        // A map with the "" key and other languages is written as an object, with "" as one of its
        // keys.
        if (single != null && value.translations.size == 1) {
            writer.value(single)
            return
        }
        writer.beginObject()
        for ((language, text) in value.translations) writer.name(language).value(text)
        writer.endObject()
    }
}
