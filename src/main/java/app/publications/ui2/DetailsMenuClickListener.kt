/*
 * Shows the details screen's popup menu on a click, built with the button's context from the
 * fragment's menuItems, with item clicks sent to the fragment's menuItemClickListener.
 */
package app.publications.ui2

import android.view.View
import android.widget.ImageButton
import app.ui.ThemedPopupMenu
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import menu.MenuAdapter

class DetailsMenuClickListener(
  private val fragment: PublicationDetailsFragment,
  private val button: ImageButton
) : View.OnClickListener {
  override fun onClick(view: View) {
    with(fragment) {
      with(button) {
        // The popup is stored on the fragment as popupMenu, so each click replaces the previous
        // reference.
        popupMenu = ThemedPopupMenu.create(button.context).apply {
          setAdapter(MenuAdapter(button.context, fragment.menuItems))
          setOnItemClickListener(fragment.menuItemClickListener)
          setDropDownGravity(16)
          show()
        }
      }
    }
  }
}
