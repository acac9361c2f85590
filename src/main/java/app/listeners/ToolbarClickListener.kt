/*
 * One click listener whose behaviour is chosen by kind. It can dismiss a welcome fragment, post a
 * Bookmarks action, open a collections dialog, or report a clear click from a suggestions adapter.
 */
package app.listeners

import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.HotspotWelcomeFragment
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import app.events2.ToolModes
import app.publications.list.SearchSuggestionsAdapter

class ToolbarClickListener(val kind:Int,val target:Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // kind fixes the target type: 0 is HotspotWelcomeFragment, 1 is PageViewToolbar, 2 is
        // QuareToFragment, and anything else is SearchSuggestionsAdapter, where no listener
        // means no-op.
        when(kind){
            // A target that does not match the type expected for kind fails with a
            // ClassCastException.
            0-> (target as HotspotWelcomeFragment).dismiss()
            1-> {
                val toolbar = target as PageViewToolbar
                // The bookmark button view inside the toolbar is passed along with the action.
                PageViewToolbar.postAction(ToolModes.ToolType.Bookmarks, toolbar.findViewById<View>(R.id.tools_bookmark))
            }
            // The clicked view is handed to the dialog and must not be null, because view!! throws
            // on null.
            2-> {
                (target as QuareToFragment).showCollectionsDialog(view!!)
            }
            else-> {
                (target as SearchSuggestionsAdapter).listener?.onClearClicked()
            }
        }
    }
}
