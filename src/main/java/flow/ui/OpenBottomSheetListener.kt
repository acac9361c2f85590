/*
 * Click handler that builds a themed popup menu of the fragment's tool items, shows it and stores
 * it in fragment.actionWindow, where ShowNewDialogClickListener later dismisses it.
 */
package flow.ui

import display.DensityUtils
import android.view.View
import app.ui.ThemedPopupMenu
import com.evsanor.pressreader.android.flow.base.FlowFragment
import menu.MenuAdapter

internal class OpenBottomSheetListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val popupMenu = createPopup()
        popupMenu.show()
        fragment.actionWindow = popupMenu
    }

    private fun createPopup(): ThemedPopupMenu {
        val menu = ThemedPopupMenu.create(fragment.context)
        val adapter = MenuAdapter(fragment.context, fragment.createToolItems())
        // 240 dp, converted to pixels for the screen density.
        menu.width = DensityUtils.dpToPx(240)
        menu.maxItems = 5
        menu.setAdapter(adapter)
        menu.anchorView = fragment.popupAnchor
        return menu
    }
}
