/*
 * A Consumer that routes each value by type: types 0 to 2 hand it to a wrapped function, and any
 * other type reads it as an Optional publication and refreshes a newspaper cell.
 */
package app.layout4

import app.account.Optional
import app.articlepreview.NewspaperCellHolder
import com.evsanor.pressreader.android.core.catalog.Publication2

class ConsumerDispatcher(private val type: Int, private val target: Any) : io.reactivex.functions.Consumer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(any: Any) {
        when (type) {
            // types 0..2 forward the value to a wrapped function
            0, 1, 2 -> (target as Function1<Any, Unit>).invoke(any)
            else -> {
                val optional = any as Optional<*>
                val holder = target as NewspaperCellHolder
                (optional.value as Publication2?)?.let {
                    holder.catalogItem.isHidden = it.isHidden
                    holder.isFavorite = it.isHidden
                    holder.updateFavoriteUi()
                }
            }
        }
    }
}
