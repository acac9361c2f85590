/*
 * Converts a tag search response into Interest objects. For each object in the root's "items"
 * array, it reads id and displayName through JsonUtils with defaults. It keeps only entries with a
 * positive id and a non-null name, and adds the optional description and imageId.
 */
package catalog2

import catalog.Interest
import com.google.gson.JsonElement
import app.json.JsonUtils

class TagSearchParser(private val repository: TagSearchRepository): (JsonElement) -> List<Interest> {
    override fun invoke(result: JsonElement): List<Interest> {
        val list = arrayListOf<Interest>()

        if (result.isJsonObject) {
            val root = result.asJsonObject
            if (root.has("items")) {
                root.get("items").asJsonArray.forEach { cell ->
                    if (cell.isJsonObject) {
                        val item = cell.asJsonObject
                        // The -1 default makes a missing id fail the id > 0 check, so that entry
                        // is dropped; an id of 0 is dropped too.
                        val id = JsonUtils.getInt(item, "id", -1)
                        val displayName = JsonUtils.getString(item, "displayName", null)
                        val interest = if (id > 0 && displayName != null) {
                            val description = JsonUtils.getString(item, "description", null)
                            val imageId = JsonUtils.getString(item, "imageId", null)
                            Interest(displayName, id, description, imageId)
                        }
                        else {
                            null
                        }
                        interest?.let {
                            list.add(it)
                        }
                    }
                }
            }
        }

        // Order follows the response array. The list is empty when the root is not an object or
        // lacks "items".
        return list
    }
}
