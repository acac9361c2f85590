/*
 * Each method casts owner to a different type: invoke runs the owner ColorSpace.Rgb's eotf on an
 * encoded value, apply calls owner as a function, and onChoice treats it as a FlowFragment. An
 * instance therefore works only for the method matching its owner's type; the others throw
 * ClassCastException.
 */
package app.content

import android.graphics.ColorSpace
import app.translation.InfoDialog
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.ui.Listener
import io.reactivex.functions.Function

class FlowDialogHandler(
    private val owner: Any,
) : Function<Any?, Any?>, Listener.ChoiceListener {

    fun invoke(encodedValue: Double): Double = (owner as ColorSpace.Rgb).eotf.applyAsDouble(encodedValue)

    override fun apply(p0: Any?): Any? = (owner as (Any?) -> Any?)(p0)

    /**
     * The choice index is ignored; every choice shows the info dialog and then dismisses the
     * fragment's action window.
     */
    override fun onChoice(which: Int) {
        val fragment = owner as FlowFragment
        InfoDialog(fragment.requireContext()).show()
        fragment.actionWindow.dismiss()
    }
}
