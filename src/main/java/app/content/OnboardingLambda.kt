/*
 * Chooses behaviour by kind: kind 0 casts owner to BookServiceHolder and parses a JsonElement into
 * BookContent, while every other kind treats owner as an OemOnboardingFragment, switches its
 * screen between search and content modes and returns Unit. Both branches cast owner, so an owner
 * of the wrong type throws ClassCastException.
 */
package app.content

import app.ui2.RecyclerViewExtensions
import bookmodel.BookContent
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import editmode.PublicationsMode
import app.storage.GsonProvider

class OnboardingLambda(
    private val kind: Int,
    private val owner: Any,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (owner as BookServiceHolder).let {
            GsonProvider.gson.fromJson(
                p1 as JsonElement,
                BookContent::class.java
            )
        }
        else -> {
            (owner as OemOnboardingFragment).also { fragment ->
                val recyclerView = fragment.gridView ?: return@also
                // Reached only when gridView is non-null; otherwise the branch returns Unit
                // without touching the UI.
                fragment.updateToolbar()
                // The mode is read from the view model, not from the emitted value
                val isSearchMode = fragment.viewModel.publicationsMode.value == PublicationsMode.PublicationsSearch
                // Shows the keyboard in search mode and hides it otherwise; without a search view
                // nothing happens.
                fragment.searchView?.let { searchView ->
                    if (isSearchMode) searchView.showKeyboard() else searchView.hideKeyboard()
                }
                val topOffsetPx = fragment.toolbar?.height
                val isContentMode = !isSearchMode
                // The scroll fraction is used only in content mode with a known toolbar height;
                // search mode or a missing toolbar forces 1f.
                val fraction = if (isContentMode && topOffsetPx != null) {
                    RecyclerViewExtensions.getScrollFraction(topOffsetPx, recyclerView)
                } else 1f
                fragment.updateAppBar(fraction)
                // 0 and 4 are View.VISIBLE and View.INVISIBLE, so the grid and search grid swap
                // visibility while keeping their layout space.
                recyclerView.visibility = if (isContentMode) 0 else 4
                fragment.gridSearchView?.visibility = if (isSearchMode) 0 else 4
            }
            Unit
        }
    }
}
