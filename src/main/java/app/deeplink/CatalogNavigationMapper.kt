/*
 * Turns a catalog navigation-path JSON array into query parameters on a Uri.Builder supplied by
 * the caller, then builds the URI. The first Publication element switches the path to order, adds
 * its cid and ends the loop; any other element adds a filter chosen by its root name, and unknown
 * root names are ignored. The builder is changed in place, so parameters already on it stay. Input
 * that is not an array leaves the builder as given.
 */
package app.deeplink

import android.net.Uri
import com.google.gson.JsonElement

class CatalogNavigationMapper(private val builder: Uri.Builder) : (JsonElement) -> Uri {
    override fun invoke(element: JsonElement): Uri {
        if (element.isJsonArray) {
            for (el in element.asJsonArray) {
                val obj = el.asJsonObject
                if ("Publication" == obj["itemType"].asString) {
                    builder.path("order")
                    builder.appendQueryParameter("cid", obj.getAsJsonObject("item")["cid"].asString)
                    break
                } else {
                    val type = obj.getAsJsonObject("root")["name"].asString
                    when (type) {
                        "BaseContentCatalog" -> builder.appendQueryParameter("category", obj.getAsJsonObject("item")["name"].asString)
                        "Countries" -> {
                            val iso = obj.getAsJsonObject("item")["iso"]
                            // A JSON-null iso marks a region rather than a country, so the item's
                            // name is sent instead; iso null with name Europe gives region=Europe.
                            if (iso.isJsonNull) {
                                builder.appendQueryParameter("region", obj.getAsJsonObject("item")["name"].asString)
                            } else {
                                builder.appendQueryParameter("country", iso.asString)
                            }
                        }
                        "Languages" -> builder.appendQueryParameter("language", obj.getAsJsonObject("item")["iso"].asString)
                        "PublicationTypes" -> if ("Newspapers" == obj.getAsJsonObject("item")["name"].asString) {
                            builder.appendQueryParameter("type", "Newspapers")
                        } else {
                            // Any publication type name other than Newspapers maps to Magazines.
                            builder.appendQueryParameter("type", "Magazines")
                        }
                    }
                }
            }
        }
        return builder.build()
    }
}
