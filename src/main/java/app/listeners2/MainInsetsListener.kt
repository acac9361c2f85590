/*
 * Pads the main screen's containers so content clears the system bars, and also forwards RxJava
 * consumer and function calls to [target] as a one-argument function. The role in use decides how
 * [target] is cast, so each instance needs a target of the matching type.
 */
package app.listeners2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.Main

/**
 * Shared callback; [target] is cast according to the role in which the instance is used.
 */
class MainInsetsListener(@JvmField val target: Any?) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, Any?>, OnApplyWindowInsetsListener {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as Function1<Any?, Any?>).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any): Any? = (target as Function1<Any?, Any?>).invoke(value)

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val main = target as Main
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // Only the bottom inset goes here, which keeps the navigation container above the system
        // navigation bar.
        main.findViewById<View>(R.id.navigation_bar_container).setPadding(0, 0, 0, systemBars.bottom)

        val fragmentContainer = main.findViewById<View>(R.id.fragment_container_view)
        val top = systemBars.top
        fragmentContainer.setPadding(0, top, 0, 0)
        // The dialog container takes both top and bottom insets, while the fragment container
        // above takes only the top.
        main.findViewById<View>(R.id.dialog_fragment_container).setPadding(0, top, 0, systemBars.bottom)
        // The insets are returned unchanged rather than consumed.
        return insets
    }
}
