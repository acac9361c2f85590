/*
 * Routes each value a stream emits either to a plain function or, for errors, to a view's error
 * reporter and the log.
 */
package app.ui.library

import com.evsanor.pressreader.android.NewspaperView
import kotlin.Function1
import timber.log.Timber
import io.reactivex.functions.Consumer

// kind picks which of the merged handlers receives the value.
class ActionConsumer(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(value)
            else -> {
                // Any kind but 0 expects a Throwable; any other value fails this cast.
                val error = value as Throwable
                (target as NewspaperView).errorReporter.report(error)
                val logger = Timber.Forest
                logger.tag("LoadLayout")
                logger.d(error)
            }
        }
    }
}
