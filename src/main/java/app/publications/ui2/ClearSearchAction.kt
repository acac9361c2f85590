/*
 * When invoked as a function with no arguments, clears the search held by the search fragment's
 * view model.
 */
package app.publications.ui2

import com.evsanor.pressreader.android.publications.fragment.SearchFragment

class ClearSearchAction(fragment: SearchFragment) : () -> Unit {

    private val fragment: SearchFragment

    init {
        this.fragment = fragment
    }

    override fun invoke() {
        fragment.viewModel.clearSearch()
    }
}
