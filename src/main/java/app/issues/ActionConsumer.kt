/*
 * Adapts a plain function or a gift view holder to an RxJava Consumer, and kind picks which one
 * handles each value.
 */
package app.issues

import app.account.Optional
import app.articlepreview.GiftViewHolder
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2

// kind selects which of the wrapped callbacks this instance stands for
class ActionConsumer(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(obj: Any?) {
        when (kind) {
            // Kinds 0 and 1 act the same: the value is passed to target, called as a one-argument
            // function.
            0 -> {
                val t = target as (Any?) -> Any?
                t.invoke(obj)
            }
            1 -> {
                val t = target as (Any?) -> Any?
                t.invoke(obj)
            }
            else -> {
                // Any other kind needs an Optional value and a GiftViewHolder target, or a cast
                // throws ClassCastException.
                obj as Optional<Publication2>
                run {
                    val self = target as GiftViewHolder
                    // An empty Optional leaves the holder untouched; otherwise the gift message
                    // and the title text get the same congratulation string built from the
                    // publication title.
                    obj.value
                        ?.let {
                            var title = AppContext.getInstance().context.getString(
                                R.string.gift_congratulation,
                                it.title,
                            )
                            self.gift.message = title
                            self.titleText.text = title
                        }
                }
            }
        }
    }
}
