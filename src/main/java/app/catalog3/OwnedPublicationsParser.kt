/*
 * Reads the ownedPublications array of a response into an OwnedPublications whose cids list keeps
 * the array's order.
 */
package app.catalog3

import app.json.JsonUtils
import app.model.OwnedPublications
import com.google.gson.JsonElement

class OwnedPublicationsParser : io.reactivex.functions.Function<JsonElement, OwnedPublications> {

    override fun apply(t1: JsonElement): OwnedPublications {
        val owned = OwnedPublications()
        val cidsArray = JsonUtils.getArray("ownedPublications", t1)
        // A JSON null or an empty array gives an empty list. Otherwise each element is read with
        // asString into a list sized to the array.
        val cidsList: MutableList<String> = if (cidsArray.isJsonNull || cidsArray.size() == 0) {
            ArrayList(0)
        } else {
            val itemsCount = cidsArray.size()
            ArrayList<String>(itemsCount).apply {
                for (i in 0 until itemsCount) {
                    add(cidsArray[i].asString)
                }
            }
        }
        owned.cids = cidsList
        return owned
    }
}
