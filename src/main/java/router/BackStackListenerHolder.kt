package router

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * A router back-stack listener whose reaction is set by its owner: [doOnAction] hears of each
 * change with the router's action and fragment, [actionBlock] with the fragment's manager, the
 * fragment and its context (only while the fragment is added).
 */
class BackStackListenerHolder : RouterFragment.BackStackListener {

    var actionBlock: ((FragmentManager, Fragment, Context) -> Unit)? = null

    private var onAction: ((Int, Fragment) -> Unit)? = null

    fun doOnAction(block: (Int, Fragment) -> Unit) {
        onAction = block
    }

    override fun onBackStackChanged(action: Int, fragment: Fragment) {
        onAction?.invoke(action, fragment)
        val context = fragment.context
        if (fragment.isAdded && context != null) {
            actionBlock?.invoke(fragment.parentFragmentManager, fragment, context)
        }
    }
}
