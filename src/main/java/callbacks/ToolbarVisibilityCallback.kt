package callbacks

import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment

/**
 * Whether a publications list shows its toolbar: it does unless its arguments ask to hide it.
 */
class ToolbarVisibilityCallback(private val fragment: PublicationsListFragment) : () -> Boolean {

    override fun invoke(): Boolean = !fragment.args.getBoolean("hideToolbar", false)
}
