/*
 * Picks its behavior by type. Type 0 pairs the input JSON with the target MediaMeta's media id.
 * Any other type passes the input Resource to the target PublicationsViewModel's onCatalogLoaded
 * and returns Unit.
 */
package app.catalog3

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2
import app.catalog4.PublicationsViewModel
import media.MediaMeta
import com.google.gson.JsonElement

class DualFunction(private val type: Int, private val target: Any) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (type) {
            0 -> {
                input as JsonElement
                val key = (target as MediaMeta).getMediaId()
                return Pair(key, input)
            }
        }

        input as Resource<List<Publication2>>
        (target as PublicationsViewModel).onCatalogLoaded(input!!)
        return Unit
    }
}
