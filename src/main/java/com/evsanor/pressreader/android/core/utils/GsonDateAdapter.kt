package com.evsanor.pressreader.android.core.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates of the content server's JSON: a string like "2018-05-01T00:00:00" or a number of epoch
 * milliseconds. JSON null, and a string in another form, give null; dates are written as strings.
 */
class GsonDateAdapter : TypeAdapter<Date?>() {

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(SimpleDateFormat(PATTERN, Locale.US).format(value))
        }
    }

    override fun read(reader: JsonReader): Date? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            JsonToken.NUMBER -> Date(reader.nextLong())
            else -> try {
                SimpleDateFormat(PATTERN, Locale.US).parse(reader.nextString())
            } catch (e: ParseException) {
                null
            }
        }
    }

    private companion object {
        const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
