package widgets

import com.google.android.material.textfield.TextInputLayout

/** Reads the fields of the material text inputs. */
object InputLayoutUtils {

    /** The field's text as typed; empty when the layout has no editor. */
    @JvmStatic
    fun text(layout: TextInputLayout): String = layout.editText?.text?.toString().orEmpty()
}
