package com.evsanor.pressreader.android.publications.model

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Which publications a hub section holds: all of them, or the comma-separated cids of [Cid].
 * In JSON it is the string "all" or the cid list.
 */
@JsonAdapter(CidFilter.Adapter::class)
sealed class CidFilter {

    object All : CidFilter()

    data class Cid(val cid: String) : CidFilter()

    class Adapter : TypeAdapter<CidFilter>() {
        override fun write(out: JsonWriter, value: CidFilter?) {
            when (value) {
                null -> out.nullValue()
                All -> out.value(ALL)
                is Cid -> out.value(value.cid)
            }
        }

        override fun read(reader: JsonReader): CidFilter? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val value = reader.nextString()
            return if (value.equals(ALL, ignoreCase = true)) All else Cid(value)
        }
    }

    private companion object {
        const val ALL = "all"
    }
}
