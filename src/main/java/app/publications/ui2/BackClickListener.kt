/*
 * Turns a click into a back action on the fragment's router; nothing happens when the fragment has
 * no router.
 */
package app.publications.ui2

import android.view.View
import com.evsanor.pressreader.android.fragment.BaseFragment

class BackClickListener(fragment: BaseFragment) : View.OnClickListener {

    private val fragment: BaseFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        val router = fragment.getRouterFragment()
        router?.handleBack()
    }
}
