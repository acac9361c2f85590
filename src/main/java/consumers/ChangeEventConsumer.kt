package consumers

import app.bookopen.NewspaperActionController
import io.reactivex.functions.Consumer

/**
 * Kind 1 (an item of the library changed): every screen part the controller tracks
 * (a download progress or issue cell) refreshes what it shows of its library item.
 */
class ChangeEventConsumer(private val kind: Int, private val target: Any?) : Consumer<Any?> {
    override fun accept(event: Any?) {
        val controller = target as NewspaperActionController
        val listeners = controller.cache.listeners
        for (i in 0 until listeners.size()) {
            listeners.valueAt(i)?.listener?.get()?.refresh()
        }
    }
}
