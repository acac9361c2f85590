/*
 * Consumer chosen by id. Ids 0 and 1 forward values to a function. Any other id reads a Pair whose
 * second element is a Boolean flag and clears a SourceCache's selection and items when the flag is
 * true.
 */
package app.billing2

import android.util.Pair
import app.settings.dialogs.MirovikController
import app.sources.SourceCache
import io.reactivex.functions.Consumer

class ResetConsumer(
    val id: Int,
    val target: Any?,
) : Consumer<Any?>, MirovikController.Callback {

    override fun accept(value: Any?) {
        when (id) {
            0 -> {
                (target as (Any?) -> Any?)(value)
            }
            1 -> {
                (target as (Any?) -> Any?)(value)
            }
            else -> {
                val pair = value as Pair<*, *>
                val sourceCache = target as SourceCache
                val second = pair.second as Boolean?
                // Clears the cached selection and items when the flag is set.
                if (second!!) {
                    sourceCache.selection = null
                    sourceCache.items = null
                }
            }
        }
    }
}
