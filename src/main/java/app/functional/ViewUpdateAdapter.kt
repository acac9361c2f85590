/*
 * Adapts a payload to RxJava's Consumer and Function. For kinds 0 and 2, payload is a lambda that
 * is called with each value. For any other kind, payload is a CommentsThreadView and each value is
 * an IntArray of counters. apply always treats payload as a lambda and passes it, with the value,
 * to KyMWebViewerLayout.applyCallback.
 */
package app.functional

import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class ViewUpdateAdapter : Consumer<Any?>, Function<Any?, Any> {
    val kind: Int
    val payload: Any?

    constructor(kind: Int, payload: Any?) : super() {
        this.kind = kind
        this.payload = payload
    }

    override fun apply(p0: Any?): Any {
        return KyMWebViewerLayout.applyCallback(payload as (Any?) -> Any?, p0)
    }

    override fun accept(p0: Any?) {
        // The kind decides how payload is cast, so pairing a kind with the wrong payload type
        // throws ClassCastException.
        when (this.kind) {
            0 -> {
                val callback = payload as (Any?) -> Any?
                callback(p0)
            }

            2 -> {
                val callback = payload as (Any?) -> Any?
                callback(p0)
            }

            else -> {
                // Copies the three received counters into the view and refreshes its first row.
                val counts = p0 as IntArray
                val view = payload as CommentsThreadView
                view.updateLayout()
                val counters = view.counters
                // counts needs at least three elements, or indexing throws
                // ArrayIndexOutOfBoundsException.
                counters.firstCount = counts[0]
                counters.secondCount = counts[1]
                counters.thirdCount = counts[2]
                val adapter = view.recyclerView.adapter
                // Row 0 is refreshed only when an adapter exists and holds at least one item.
                if (adapter != null && adapter.itemCount > 0) {
                    adapter.notifyItemChanged(0)
                }
            }
        }
    }
}
