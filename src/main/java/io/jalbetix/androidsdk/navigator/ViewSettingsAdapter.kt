package io.jalbetix.androidsdk.navigator

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** Writes the view settings' modes as the names the JS side uses. */
class ViewSettingsAdapter {
    @ToJson
    fun readingModeToJson(mode: ReadingMode): String = mode.string

    @FromJson
    fun readingModeFromJson(value: String): ReadingMode = ReadingMode.values().first { it.string == value }

    @ToJson
    fun spreadModeToJson(mode: SpreadMode): String = mode.string

    @FromJson
    fun spreadModeFromJson(value: String): SpreadMode = SpreadMode.values().first { it.string == value }
}
