/*
 * Handles a click in one of two ways chosen by tag. Tag 0 forwards an article and the clicked view
 * to the feed listener's menu callback. Any other tag builds and shows a two-item popup, with edit
 * and cleanup, for a library see-all fragment. What first and second must be depends on the tag,
 * and a mismatch makes the casts throw ClassCastException.
 */
package app.articlepreview

import android.view.View
import app.layout2.Article
import app.di3.AppContext
import lanrirel.HomeFeedListener
import app.layout4.SeeAllCleanupDialogListener
import app.layout4.SeeAllDialogSelectionListener
import menu.Listener
import menu.MenuAdapter
import display.DensityUtils
import app.ui.ThemedPopupMenu
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment

internal class MenuClickListener(val tag: Int, private val first: Any?, private val second: Any?) : View.OnClickListener {
    override fun onClick(widget: View) {
        when (tag) {
            0 -> (first as HomeFeedListener).onMenuClick(second as Article, widget)
            else -> {
                val fragment = second as OemMyLibrarySeeAllFragment
                val anchor = first as View
                // In this branch first is the anchor view, and the clicked widget itself is not
                // used.
                val menu = ThemedPopupMenu.create(anchor.context)
                val items = ArrayList<Listener>()
                val editItem = Listener(
                    0, R.drawable.i_edit_dark,
                    anchor.context.getString(R.string.edit), null,
                    SeeAllDialogSelectionListener(menu, fragment)
                )
                editItem.layoutRes = R.layout.menu_list_item_light
                items.add(editItem)

                val cleanupItem = Listener(
                    R.drawable.am_removeissues,
                    anchor.context.getString(R.string.pref_cleanup), null, false,
                    SeeAllCleanupDialogListener(menu, fragment)
                )
                val cleanupLimit = AppContext.getInstance().settings.autoCleanup
                // An auto-cleanup setting of -1 shows the "never" text; any other value, say 3, is
                // formatted into keep_back_issues.
                cleanupItem.subtitle = if (cleanupLimit == -1)
                    anchor.context.getString(R.string.cleanup_never)
                else
                    anchor.context.getString(R.string.keep_back_issues, cleanupLimit)
                cleanupItem.layoutRes = R.layout.menu_list_item_light
                items.add(cleanupItem)

                menu.setAdapter(MenuAdapter(anchor.context, items))
                // The popup hangs from the anchor's R.id.menu child, shifted 16 dp sideways.
                menu.anchorView = anchor.findViewById(R.id.menu)
                menu.horizontalOffset = DensityUtils.dpToPx(16)
                menu.show()
            }
        }
    }
}
