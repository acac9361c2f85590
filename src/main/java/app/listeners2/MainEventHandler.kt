/*
 * Dispatches on kind. Kind 1 clears a downloader's pending cover task after a failure. Any other
 * kind handles a pair of Account and Boolean for Main: the mirovik popup check always runs. When
 * the account is inactive and the flag is true, publications, search and books list screens are
 * removed from the list router, and book details screens from the details router. apply ignores
 * kind and casts the target function's result to a List.
 */
package app.listeners2

import android.util.Pair
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BooksListFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import hotspot.Account
import app.library.LibraryItemDownloader
import navigation.NavigationController
import app.settings.dialogs.MirovikController

class MainEventHandler(val kind: Int, val target: Any?) : io.reactivex.functions.Function<Any?, Any?>, io.reactivex.functions.Consumer<Any?>, MirovikController.Callback {
    override fun accept(input: Any?) {
        when (kind) {
            1 -> {
                // The request failed, so it is no longer pending.
                (this.target as LibraryItemDownloader).coverTask.set(null)
            }
            else -> {
                // Input must be an android.util.Pair holding an Account and a Boolean. Any other
                // type throws ClassCastException here or at the casts below.
                val pair = input as Pair<*, *>
                val main = this.target as Main
                main.mirovikPopupPresenter.showIfNeeded(pair.first as Account)
                // Screens are removed only when the account is inactive and the Boolean flag is
                // true. Otherwise only the mirovik popup check runs.
                if (!(pair.first as Account).isActive() && pair.second as Boolean) {
                    // Either router may be missing or may hold no fragment list. Each null is
                    // skipped, so the other router is still cleaned.
                    val detailsFragment = NavigationController.ActivityResolver.findListRouter(main)
                    if (detailsFragment != null) {
                        val fragments = detailsFragment.fragments
                        if (fragments != null) {
                            for (fragment in fragments) {
                                if (fragment is PublicationsListFragment || fragment is SearchFragment || fragment is BooksListFragment) {
                                    detailsFragment.remove(fragment as BaseFragment)
                                }
                            }
                        }
                    }
                    val detailsFragment2 = NavigationController.ActivityResolver.findDetailsRouter(main)
                    if (detailsFragment2 != null) {
                        val fragments = detailsFragment2.fragments
                        if (fragments != null) {
                            for (fragment in fragments) {
                                if (fragment is BookDetailsFragment) {
                                    detailsFragment2.remove(fragment)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        // The cast throws if the function returns anything other than a List, and a null result
        // also throws.
        return (this.target as (Any?) -> Any?).invoke(input) as List<*>
    }
}
