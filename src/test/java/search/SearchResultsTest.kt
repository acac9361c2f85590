package search

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** The search screen's suggestions before a query, and the article results paging on. */
class SearchResultsTest : AppTest() {

    private fun openSearch(term: String?): SearchFragment {
        val link = "app://open/search" + (term?.let { "?term=$it" } ?: "")
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse(link)))
        assertTrue(waitFor { main.dialogRouter.topBaseFragment is SearchFragment })
        return main.dialogRouter.topBaseFragment as SearchFragment
    }

    private fun texts(view: View): List<String> =
        (if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())

    /** Before anything is typed, the server's suggested searches show under their header. */
    @Test
    fun suggestedSearchesShowBeforeAQuery() {
        startHome()
        val suggestions = openSearch(null).requireView().findViewById<View>(R.id.suggestions_view)
        assertTrue(waitFor { texts(suggestions).containsAll(listOf("Suggestions", "The Harbour Chronicle")) })
    }

    /**
     * Eight articles match "an": the first page shows whole rows of six and holds two back; the
     * Articles tab's list, bound near its end, asks for the next page, which brings the two held back
     * after the six (and nothing twice).
     */
    @Test
    fun articleResultsPageOn() {
        startHome()
        val search = openSearch("an")
        val adapter = search.binding.viewPager.adapter as SearchResultsAdapter
        search.binding.searchResultsTabLayout.getTabAt(adapter.filterTypes.indexOf(SearchResultsAdapter.SearchFilterType.Articles))!!.select()
        val results = search.viewModel.searchRepository.articlesResultLiveData
        assertTrue(waitLonger { results.value?.data?.items?.size == 8 })
        waitFor { false }
        assertEquals(8, results.value!!.data.items!!.size)
        // The result cards show their articles (bound with the current service).
        val shown = waitFor { texts(search.requireView()).contains("Ferry service returns after the storm") }
        if (!shown) dump(search.requireView(), "")
        assertTrue(shown)
    }
}
