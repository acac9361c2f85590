package catalog

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BooksListFragment
import com.evsanor.pressreader.android.flow.CategoryFragment
import com.evsanor.pressreader.android.flow.SearchResultsFragment
import com.evsanor.pressreader.android.flow.articles.ArticleCategoryFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import app.account.Resource
import app.feed.ArticleFeedItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import start.AppTest

/** The search screen the app's search link opens: a linked term, its results by tab and paging on, the recent and suggested searches, an emptied query. */
class SearchTest : AppTest() {

    private fun openSearch(term: String?): SearchFragment {
        val link = "app://open/search" + (term?.let { "?term=$it" } ?: "")
        val main = startMain(Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse(link)))
        assertTrue(waitFor { (main.dialogRouter.topBaseFragment as? SearchFragment)?.let { it.view != null && it.binding.viewPager.adapter != null } == true })
        return main.dialogRouter.topBaseFragment as SearchFragment
    }

    private fun texts(view: View): List<String> =
        (if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())

    private fun box(search: SearchFragment): EditText = search.binding.searchView.searchEditText

    private fun openTab(search: SearchFragment, type: SearchResultsAdapter.SearchFilterType = SearchResultsAdapter.SearchFilterType.Articles) {
        val adapter = search.binding.viewPager.adapter as SearchResultsAdapter
        search.binding.searchResultsTabLayout.getTabAt(adapter.filterTypes.indexOf(type))!!.select()
    }

    /** The search of [term], past the first-run welcome, on its tab of [type]. */
    private fun searchTab(term: String, type: SearchResultsAdapter.SearchFilterType = SearchResultsAdapter.SearchFilterType.Articles): SearchFragment =
        startHome().let { openSearch(term).also { openTab(it, type) } }

    private fun articles(search: SearchFragment) = search.viewModel.searchRepository.articlesResultLiveData

    /**
     * A term arriving with the link searches at once, without typing: the matching publication, and
     * on the Articles tab the matching articles from the server's article search.
     */
    @Test
    fun linkedTermSearchesPublicationsAndArticles() {
        startHome()
        val search = openSearch("harbour")
        assertEquals("harbour", box(search).text.toString())
        assertTrue(waitFor { search.viewModel.catalogResults.value?.data?.size == 1 })

        // The Articles tab applies the term to the server's article search.
        openTab(search)
        assertTrue(waitFor { articles(search).value?.data?.items?.size == 3 })
    }

    /** A search the reader ran is offered again among the recent searches the next time search opens. */
    @Test
    fun recentSearchIsOfferedAgain() {
        val first = searchTab("regatta")
        assertTrue(waitFor { articles(first).value?.data?.items?.size == 1 })

        val again = openSearch(null)
        val suggestions = again.requireView().findViewById<View>(R.id.suggestions_view)
        assertTrue(waitFor { texts(suggestions).contains("regatta") })
    }

    /** The Interests tab lists the interests whose name holds the query; a query matching none lists none. */
    @Test
    fun queryListsItsInterests() {
        val search = searchTab("sci", SearchResultsAdapter.SearchFilterType.Interests)
        assertTrue(waitFor { texts(search.binding.viewPager).contains("Science") })
        assertEquals(listOf("Science"), search.viewModel.searchResults.value!!.data!!.map { it.name })

        box(search).setText("harbour")
        assertTrue(waitFor { (search.viewModel.searchResults.value as? Resource.SuccessResource)?.hasMore == false })
        assertEquals(0, search.viewModel.searchResults.value!!.data!!.size)
    }

    /** The Books tab lists the books whose title or author holds the query. */
    @Test
    fun queryListsItsBooks() {
        val search = searchTab("holm", SearchResultsAdapter.SearchFilterType.Books)
        assertTrue(waitFor { texts(search.binding.viewPager).containsAll(listOf("Rivers of the North", "The Salt Roads")) })
        assertTrue(!texts(search.binding.viewPager).contains("The Lighthouse Keeper"))
    }

    /** Before anything is typed, the server's suggested searches show under their header. */
    @Test
    fun suggestedSearchesShowBeforeAQuery() {
        startHome()
        val suggestions = openSearch(null).requireView().findViewById<View>(R.id.suggestions_view)
        assertTrue(waitFor { texts(suggestions).containsAll(listOf("Suggestions", "The Harbour Chronicle")) })
    }

    /**
     * Emptying the box ends the search without asking the server: the results are cleared and give
     * way to the suggestions, reloaded with the search just run among the recent ones.
     */
    @Test
    fun emptiedQueryShowsSuggestionsAgain() {
        val search = searchTab("regatta")
        val results = articles(search)
        assertTrue(waitFor { results.value?.data?.items?.size == 1 })

        box(search).setText("")
        val suggestions = search.requireView().findViewById<View>(R.id.suggestions_view)
        assertTrue(waitFor { suggestions.visibility == View.VISIBLE && texts(suggestions).contains("regatta") })
        assertTrue(results.value is Resource.Empty<*>)
    }

    /**
     * Eight articles match "an": the first page shows whole rows of six and holds two back; the
     * Articles tab's list, bound near its end, asks for the next page, which brings the two held back
     * after the six (and nothing twice).
     */
    @Test
    fun articleResultsPageOn() {
        val search = searchTab("an")
        val results = articles(search)
        assertTrue(waitLonger { results.value?.data?.items?.size == 8 })
        waitFor { false }
        assertEquals(8, results.value!!.data.items!!.size)
        // The result cards show their articles (bound with the current service).
        assertTrue(waitFor { texts(search.requireView()).contains("Ferry service returns after the storm") })
    }

    /**
     * An interest chosen on the Interests tab opens its article flow, whose own search box opens the
     * flow's results: the server's articles holding the term, each once after the list has asked for
     * its next page (which has none left).
     */
    @Test
    fun flowSearchBoxListsTheMatchingArticles() {
        val search = searchTab("sci", SearchResultsAdapter.SearchFilterType.Interests)
        assertTrue(waitFor { texts(search.binding.viewPager).contains("Science") })
        clickable(search.binding.viewPager, "Science")!!.performClick()
        val router = (search.requireActivity() as Main).dialogRouter
        var flow: CategoryFragment? = null
        assertTrue(waitFor { flow = (router.topBaseFragment as? ArticleCategoryFragment)?.topBaseFragment as? CategoryFragment; flow?.view != null })

        val box = flow!!.searchView.queryTextView
        box.setText("harbour")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        var results: SearchResultsFragment? = null
        assertTrue(waitFor { results = (router.topBaseFragment as ArticleCategoryFragment).topBaseFragment as? SearchResultsFragment; results?.view != null })
        val feed = results!!.adapter.dataSource
        // hasMore() tells that the feed has ended: its next page brought nothing.
        assertTrue(waitLonger { feed.hasMore() })
        assertTrue(texts(results!!.requireView()).contains("Ferry service returns after the storm"))
        // The three articles holding the term, each once (an article's title is its id).
        assertEquals(listOf("281001001", "281001003", "281001004"), feed.data.filterIsInstance<ArticleFeedItem>().map { it.article.title }.sorted())
    }

    /**
     * A tap on Browse's search box (the hub's, whose touches NavigationTouchListener takes) opens the
     * catalog of all titles (NavigationController.openCatalog: the books catalog) with the server's books.
     */
    @Test
    fun hubSearchBoxOpensTheCatalog() {
        val main = startHome()
        main.findViewById<ViewGroup>(R.id.navigation_bar).getChildAt(1).performClick()
        assertTrue(waitFor { (main.mainRouter.topBaseFragment?.childFragmentManager?.fragments?.firstOrNull() as? PublicationsHubFragment)?.view != null })
        val window = main.window.decorView
        laidOutTexts(window, 1920)
        val box = window.findViewById<View>(R.id.search)
        val at = IntArray(2).also { box.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + box.width / 2f, at[1] + box.height / 2f, 0))
        }
        assertTrue(waitFor { main.mainRouter.topBaseFragment is BooksListFragment })
        assertTrue(waitFor { laidOutTexts(main.mainRouter.topBaseFragment!!.requireView()).containsAll(listOf("All", "Featured", "The Lighthouse Keeper")) })
    }

    /** The innermost view taking taps that shows [text]. */
    private fun clickable(view: View, text: String): View? =
        (if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) } else null)
            ?: view.takeIf { it.hasOnClickListeners() && texts(it).contains(text) }
}
