/*
 * Collects the string "CID" field of each object in a JSON array, in order. Any input that is not
 * an array gives an empty list.
 */
package app.catalog3

import com.google.gson.JsonElement

object CidListParser : Function1<JsonElement, List<String>> {
    override fun invoke(result: JsonElement): List<String> {

        return if (result.isJsonArray) {
            result.asJsonArray.map { element -> element.asJsonObject.get("CID").asString }
        } else {
            emptyList<String>()
        }
    }
}
