/*
 * Turns a catalog response into publications by reading the "items" array of a JSON object. Each
 * element that is an object goes through one shared PublicationParser, and elements that are not
 * objects or that the parser rejects are dropped.
 */
package catalog2

import catalog.Publication2
import com.google.gson.JsonElement

class PublicationListParser(private val repository: PublicationRepository): (JsonElement) -> List<Publication2> {
    override fun invoke(result: JsonElement): List<Publication2> {
        // Stays empty when the root is not an object, has no "items", or "items" is not an array,
        // so a malformed response yields an empty list instead of an error.
        var list: List<Publication2> = listOf()
        val parser = PublicationParser(repository)
        if (result.isJsonObject) {
            val obj = result.asJsonObject
            if (obj.has("items")) {
                val value = obj.get("items")
                if (value.isJsonArray) {
                    list = value.asJsonArray.mapNotNull { cell ->
                        if (cell.isJsonObject) {
                            val listObj = cell.asJsonObject
                            return@mapNotNull parser(listObj)
                        }
                        return@mapNotNull null
                    }
                }
            }
        }
        return list
    }
}
