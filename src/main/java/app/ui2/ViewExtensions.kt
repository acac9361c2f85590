package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The inflater of this group's context, for inflating its children. */
val ViewGroup.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view without keeping its space. */
fun View.hide() {
    visibility = View.GONE
}

/** Shows the view when isVisible answers true, else hides it; a null view is left alone. */
fun bindVisibility(view: View?, isVisible: () -> Boolean) {
    if (view == null) {
        return
    }
    if (isVisible()) view.show() else view.hide()
}
