/*
 * One click listener whose behaviour is chosen by kind. It can dismiss a welcome fragment, post a
 * Share action from a page toolbar, or reload a profile.
 */
package app.listeners

import android.view.View
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.HotspotWelcomeFragment
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import app.events2.ToolModes
import app.account.Resource

class ButtonClickListener(
    val kind: Int,
    val target: Any
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // kind fixes the target type: 0 is HotspotWelcomeFragment, 1 is PageViewToolbar, anything
        // else is QuareToFragment.
        when (kind) {
            // A target that does not match the type expected for kind fails here with a
            // ClassCastException.
            0 -> (target as HotspotWelcomeFragment).dismiss()
            1 -> {
                val toolbar = target as PageViewToolbar
                // The share button view is found inside the toolbar and passed along with the
                // action.
                PageViewToolbar.postAction(ToolModes.ToolType.Share, toolbar.findViewById<View>(R.id.tools_share))
            }
            else -> {
                (target as QuareToFragment).viewModel.apply {
                // The profile id state is reset to Empty before loadProfile runs, so that load
                // starts from a cleared value.
                profileIdState.value = Resource.Empty()
                loadProfile()
            }
            }
        }
    }
}
