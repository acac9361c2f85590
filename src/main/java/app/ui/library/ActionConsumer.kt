package app.ui.library

import com.evsanor.pressreader.android.NewspaperView
import hw.l_2
import i10.a_2
import xu.e_2

// kind picks which of the merged handlers receives the value.
class ActionConsumer(@JvmField val kind: Int, @JvmField val target: Any) : e_2 {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> (target as l_2).invoke(value)
            else -> {
                // Any kind but 0 expects a Throwable; another value type throws
                // ClassCastException.
                val error = value as Throwable
                (target as NewspaperView).errorReporter.report(error)
                // The error goes to the reporter first, then to the logger.
                val logger = a_2.a
                logger.n("LoadLayout")
                logger.d(error)
            }
        }
    }
}
