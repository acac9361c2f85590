package com.evsanor.pressreader.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseFragment

/**
 * A screen that shows a stack of other screens: the first one stays at the bottom, each opened
 * one goes on top, and going back removes the top one. Listeners hear of every change.
 */
open class RouterFragment : BaseFragment() {

    /** Told when a screen is opened on top ([ACTION_OPEN]) or a screen is back on top ([ACTION_BACK]). */
    fun interface BackStackListener {
        fun onBackStackChanged(action: Int, fragment: Fragment)
    }

    private val backStackListeners = ArrayList<BackStackListener>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.fragment_container_view }

    /** The screens this router shows, bottom first. */
    val fragments: List<Fragment>
        get() = childFragmentManager.fragments.filter { it.id == R.id.fragment_container_view && !it.isRemoving }

    fun routerFragments(): List<Fragment> = fragments

    val backStackSize: Int
        get() = fragments.size

    val topBaseFragment: BaseFragment?
        get() = fragments.lastOrNull() as? BaseFragment

    /** Whether this is the activity's own router rather than one shown inside another. */
    val isRootRouter: Boolean
        get() = routerFragment == null

    /** Whether a screen is shown in this router. */
    fun isActive(): Boolean = isAdded && fragments.isNotEmpty()

    fun addBackStackListener(listener: BackStackListener) {
        backStackListeners.add(listener)
    }

    fun removeBackStackListener(listener: BackStackListener) {
        backStackListeners.remove(listener)
    }

    private fun notifyListeners(action: Int, fragment: Fragment?) {
        if (fragment != null) {
            for (listener in ArrayList(backStackListeners)) {
                listener.onBackStackChanged(action, fragment)
            }
        }
    }

    fun registerFragmentCallbacks(callbacks: FragmentManager.FragmentLifecycleCallbacks) {
        childFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
    }

    /** Opens [fragment] on top; the first screen opened is the bottom one. */
    @JvmOverloads
    fun openFragment(
        fragment: Fragment,
        transition: ((FragmentTransaction) -> Unit)? = null,
        tag: String? = null,
    ) {
        val first = fragments.isEmpty()
        childFragmentManager.beginTransaction().apply {
            transition?.invoke(this)
            if (first) {
                add(R.id.fragment_container_view, fragment, tag)
            } else {
                fragments.lastOrNull()?.let { hide(it) }
                add(R.id.fragment_container_view, fragment, tag)
                addToBackStack(tag)
            }
        }.commitAllowingStateLoss()
        // A transaction kept on the back stack can't be committed "now"; it runs here instead.
        childFragmentManager.executePendingTransactions()
        notifyListeners(ACTION_OPEN, fragment)
    }

    @JvmOverloads
    fun showFragment(
        fragment: Fragment,
        transition: ((FragmentTransaction) -> Unit)? = null,
        tag: String? = null,
    ) = openFragment(fragment, transition, tag)

    fun showFragment(fragment: Fragment, tag: String?, transition: ((FragmentTransaction) -> Unit)? = null) =
        openFragment(fragment, transition, tag)

    fun open(fragment: Fragment) = openFragment(fragment)

    /** Shows a dialog screen as a dialog, any other screen on top. */
    @JvmOverloads
    fun showDialog(
        fragment: Fragment,
        tag: String? = null,
        transition: ((FragmentTransaction) -> Unit)? = null,
    ) {
        if (fragment is DialogFragment) {
            fragment.show(childFragmentManager, tag)
        } else {
            openFragment(fragment, transition, tag)
        }
    }

    /** Shows [fragment] in place of the top screen. */
    fun replaceTopFragment(fragment: Fragment) {
        if (fragments.size > 1) {
            childFragmentManager.popBackStackImmediate()
        } else {
            fragments.lastOrNull()?.let {
                childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
        }
        openFragment(fragment)
    }

    /** Removes the top screen; the bottom one stays. */
    fun popRouterFragment() {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
            notifyListeners(ACTION_BACK, fragments.lastOrNull())
        }
    }

    fun popBackStack() = popRouterFragment()

    fun closeCurrent() = popRouterFragment()

    fun navigateBack() = popRouterFragment()

    fun close() = popRouterFragment()

    fun navigateTo(fragment: Fragment, tag: String?, transition: ((FragmentTransaction) -> Unit)?) =
        openFragment(fragment, transition, tag)

    /** Removes [fragment]: the top one goes back, another one is dropped from the stack. */
    fun remove(fragment: Fragment) {
        if (fragment === fragments.lastOrNull() && childFragmentManager.backStackEntryCount > 0) {
            popRouterFragment()
        } else {
            childFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        }
    }

    /** Goes back to the bottom screen. */
    fun clearHistory() {
        if (childFragmentManager.backStackEntryCount > 0) {
            val first = childFragmentManager.getBackStackEntryAt(0)
            childFragmentManager.popBackStackImmediate(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            notifyListeners(ACTION_BACK, fragments.lastOrNull())
        }
    }

    /** Removes every screen. */
    fun reset() {
        clearHistory()
        val remaining = fragments
        if (remaining.isNotEmpty()) {
            childFragmentManager.beginTransaction().apply { remaining.forEach { remove(it) } }
                .commitNowAllowingStateLoss()
        }
    }

    /** The top screen handles back first; otherwise it is closed, unless it is the bottom one. */
    override fun handleBack(): Boolean {
        val top = topBaseFragment
        if (top != null && top.handleBack()) {
            return true
        }
        if (childFragmentManager.backStackEntryCount > 0) {
            popRouterFragment()
            return true
        }
        return false
    }

    companion object {
        const val ACTION_OPEN = 0
        const val ACTION_BACK = 1
    }
}
