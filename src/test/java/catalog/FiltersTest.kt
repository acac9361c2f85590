/*
 * Opens the publications link with a query and compares the listed publication titles with the
 * catalog each query should give: a country, a language with a category, and an unknown country.
 * The open helper first runs startHome, then delivers the link through startMain. It waits for
 * both the view model's success result and the adapter, so titles reads a list that is already
 * filled.
 */
package catalog

import android.content.Intent
import android.net.Uri
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import app.account.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** The catalog narrowed by country, language and category, as the app's publications link opens it. */
class FiltersTest : AppTest() {

    /** Opens app://open/publications?[query] as the app opens a link, and waits for its list's result. */
    private fun open(query: String): PublicationsListFragment {
        startHome()
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java)
            .setData(Uri.parse("app://open/publications?$query")))
        assertTrue(waitFor { main.mainRouter?.topBaseFragment is PublicationsListFragment })
        val list = main.mainRouter!!.topBaseFragment as PublicationsListFragment
        assertTrue(waitFor { list.viewModel.searchResult.value is Resource.SuccessResource && list.listView?.itemsRecycler?.adapter != null })
        return list
    }

    /**
     * Only HubItemView.Publication rows count, collected into a set, so order and repeats do not
     * affect the comparison; repeats are checked separately by the adapter's size.
     */
    private fun titles(list: PublicationsListFragment): Set<String> =
        (list.listView!!.itemsRecycler.adapter as PublicationsAdapter)
            .currentList.filterIsInstance<HubItemView.Publication>().map { it.item.newspaper.title }.toSet()

    @Test
    fun countryNarrowsThePublications() {
        val list = open("country=ca")
        assertEquals(setOf("The Harbour Chronicle", "Northern Business Review"), titles(list))
        // The same result shown again (as a co-branding update does) keeps each publication once.
        val adapter = list.listView!!.itemsRecycler.adapter as PublicationsAdapter
        val shown = adapter.currentList
        // Applying the current view mode again rebuilds the adapter's list; the identity wait that
        // follows ensures the size check sees the rebuilt list, not the one captured before.
        list.updateViewMode(list.viewMode)
        assertTrue(waitFor { adapter.currentList !== shown })
        // Two rows for Canada's two publications: a publication listed twice would raise the size
        // while the title set stayed the same.
        assertEquals(2, adapter.currentList.size)
    }

    @Test
    fun languageAndCategoryNarrowTogether() {
        // Both filters apply at once: only a French science title passes.
        assertEquals(setOf("Sciences et Nature"), titles(open("language=fr&category=science")))
    }

    @Test
    fun unknownCountryShowsTheEmptyState() {
        // No publication has country zz, so the list holds no publication rows.
        assertEquals(emptySet<String>(), titles(open("country=zz")))
    }
}
