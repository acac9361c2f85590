/*
 * Turns a JSON array of history entries into RecentlyReadDto objects, keeping their order and
 * adding one for each entry that parses. Null or non-array input gives an empty list.
 */
package app.catalog3

import app.recent.RecentlyReadDto
import com.google.gson.JsonElement
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CatalogListParser : Function1<JsonElement?, ArrayList<RecentlyReadDto>> {

    /** The parser itself, for callers that take it as a value. */
    @JvmStatic
    val instance: CatalogListParser
        get() = this

    override fun invoke(input: JsonElement?): ArrayList<RecentlyReadDto> {
        val recentlyList: ArrayList<RecentlyReadDto> = arrayListOf()
        if (input != null && input.isJsonArray) {
            // Dashes are removed from each date before parsing, so the dashed and undashed forms
            // of a day both fit this pattern.
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            val historyArray = input.asJsonArray
            historyArray?.let {
                for (i in 0 until historyArray.size()) {
                    // This cast is outside the try, so an entry that is not a JSON object ends the
                    // whole call with an exception.
                    val obj = historyArray[i].asJsonObject
                    try {
                        val cid = obj.getAsJsonPrimitive("cid").asString
                        // w and h are null only when the value is an explicit JSON null. A missing
                        // key makes the isJsonNull call throw, and the catch drops that entry.
                        val w = if (obj["w"].isJsonNull) null else obj.getAsJsonPrimitive("w").asInt
                        val h = if (obj["h"].isJsonNull) null else obj.getAsJsonPrimitive("h").asInt
                        var date: Date? = null
                        if (!obj["d"].isJsonNull) {
                            date = simpleDateFormat.parse(obj.getAsJsonPrimitive("d").asString.replace("-", ""))
                        }
                        recentlyList.add(RecentlyReadDto(cid, date, w, h))
                    } catch (t: Throwable) {
                        val logger = timber.log.Timber.Forest
                        logger.tag("CatalogService")
                        logger.d(t)
                    }
                }
            }
        }
        return recentlyList
    }
}
