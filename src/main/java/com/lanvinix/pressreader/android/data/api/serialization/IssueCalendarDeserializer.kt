/*
 * A Gson deserializer that turns a nested Years, month and day JSON tree into a CalendarResult.
 * The result holds one IssueCalendarEntry per day. The keys at each level are parsed as integers
 * and combined into a Date. The Dis and P fields default to 0 and V defaults to an empty string
 * when absent. A day that fails to parse is logged and skipped, so the other days are still
 * returned. A null element gives an empty result.
 */
package com.lanvinix.pressreader.android.data.api.serialization

import com.evsanor.pressreader.android.core.catalog.CalendarResult
import com.evsanor.pressreader.android.core.catalog.IssueCalendarEntry
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import logging.Logger
import java.lang.reflect.Type
import java.util.Calendar

public object IssueCalendarDeserializer :
    JsonDeserializer<CalendarResult> {
    override fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext?): CalendarResult {
        val root: JsonObject? = element?.getAsJsonObject()
        val result: CalendarResult
        if (root == null) {
            result = CalendarResult(emptyList())
        } else {
            val entries = buildList<IssueCalendarEntry> {
                // A missing Years object fails here, outside the per-day try, so the exception
                // leaves deserialize.
                val years: JsonObject = root.getAsJsonObject("Years")
                for (year in years.keySet()) {
                    val months = years.getAsJsonObject(year)
                    for (month in months.keySet()) {
                        val days = months.getAsJsonObject(month)
                        for (day in days.keySet()) {
                            try {
                                val dayObject = days.getAsJsonObject(day)
                                // A value that cannot be read as an int throws here, and the catch
                                // below skips only this day.
                                val dis = if (dayObject.has("Dis")) dayObject.get("Dis").getAsInt() else 0
                                val p = if (dayObject.has("P")) dayObject.get("P").getAsInt() else 0
                                val v = if (dayObject.has("V")) dayObject.get("V").getAsString() else ""
                                val yearValue = Integer.parseInt(year)
                                val monthValue = Integer.parseInt(month)
                                val dayValue = Integer.parseInt(day)
                                // The instance starts at the current time, and set changes only
                                // the date fields, so the Date keeps the current time of day.
                                // Calendar is lenient, so month "4" with day "31" rolls over to
                                // the first of the next month.
                                val calendar = Calendar.getInstance()
                                // Calendar months are zero-based.
                                calendar.set(yearValue, monthValue - 1, dayValue)
                                add(IssueCalendarEntry(dis, p, v, calendar.getTime()))
                            } catch (e: Exception) {
                                // The error is logged and the loop continues with the next day
                                // key.
                                Logger.instance.log(e)
                            }
                        }
                    }
                }
            }

            result = CalendarResult(entries)
        }

        return result
    }

}
