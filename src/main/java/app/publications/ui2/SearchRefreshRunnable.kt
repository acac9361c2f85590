/*
 * When run, applies the search view model's pending query; it is used as a Runnable posted to a
 * view.
 */
package app.publications.ui2

import com.evsanor.pressreader.android.publications.fragment.SearchFragment

class SearchRefreshRunnable(fragment: SearchFragment) : Runnable {

    private val fragment: SearchFragment
    init {
        this.fragment = fragment
    }

    override fun run() {
        fragment.viewModel.applyPendingQuery()
    }
}
