/*
 * Callback run on each collection-loading resource. It updates the fragment's loading status view
 * and, on success, wires the fragment's RecyclerView with an article adapter, a grid layout, a
 * spacing decoration and a toolbar scroll listener. The adapter and its CollectionFeed are built
 * only on the first success and kept on the fragment. The layout, decoration and scroll listener
 * are rebuilt on every success, so the handler can be invoked repeatedly. It does nothing once the
 * fragment has no view.
 */
package quareto

import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import decoration.SpacingDecoration
import feed.ArticleLanguageFilter
import feed.CollectionFeed
import app.collections3.HomeFeedAdapter
import app.reading.helpers.PageFitter
import app.reading.helpers.SinglePageFitter
import app.account.Resource
import app.gallery.ServiceProvider
import app.ui.LoadingStatusHelper

class CollectionLoadHandler(private val fragment: QuareToFragment) : (Any?) -> Any? {

    /**
     * Holds the scroll listener added on the previous success so it can be removed before a new
     * one is attached.
     */
    private var toolbarScrollListener: QuareToFragment.ToolbarScrollListener? = null

    override fun invoke(o: Any?): Any? {
        val articles = o as Resource<*>?
        if (articles != null) {
            val quareToFragment = fragment
            val view = quareToFragment.view
            if (view != null) {
                val statusView = quareToFragment.loadingStatusView
                LoadingStatusHelper.applyLoadingState(articles, statusView, null)
                // Non-success resources only update the status view; the success payload is read
                // as the issue id for the feed.
                if (articles is Resource.SuccessResource<*>) {
                    val issueId = articles.data as String?
                    val recyclerView = quareToFragment.recyclerView
                    if (recyclerView != null) {
                        val context = view.context
                        var adapter = quareToFragment.adapter
                        val tabletLayout = quareToFragment.useTabletLayout
                        // Building the feed and adapter once keeps the existing adapter across
                        // reloads; the feed is also stored as the fragment's articleLayout, and a
                        // language filter is added to its listeners.
                        if (adapter == null) {
                            val service = ServiceProvider.getService()
                            val selectedCollection = quareToFragment.viewModel.selectedCollection
                            val repositoryWrapper = CollectionFeed(service, issueId, selectedCollection)
                            quareToFragment.articleLayout = repositoryWrapper

                            repositoryWrapper.listeners.add(ArticleLanguageFilter(context))

                            val layoutFitter: PageFitter
                            // The reading setting chooses the fitter: multi-page reading uses
                            // PageFitter and single-page reading uses SinglePageFitter.
                            layoutFitter = if (!quareToFragment.settings.readingSettings.singlePage) {
                                PageFitter(context, 0, 0)
                            } else {
                                SinglePageFitter(context, 0, 0)
                            }
                            quareToFragment.adapter = QuareToFragment.ArticleListAdapter(
                                tabletLayout,
                                quareToFragment,
                                repositoryWrapper,
                                layoutFitter)
                        }

                        val columnTypedValue = TypedValue()
                        val columnCount: Int
                        val resources = context.resources
                        // resolveRefs is true so the integer resource is resolved to its value.
                        // Phones ignore it and use one column, while a tablet value of 3, for
                        // example, gives a three-span grid.
                        resources.getValue(R.integer.rss_column_count, columnTypedValue, true)
                        columnCount = if (tabletLayout) {
                            columnTypedValue.data
                        } else {
                            1
                        }
                        // Clearing all decorations first stops the spacing from stacking on
                        // repeated successes.
                        while (recyclerView.itemDecorationCount > 0) {
                            recyclerView.removeItemDecorationAt(0)
                        }
                        val decoration = SpacingDecoration()
                        decoration.spanCount = columnCount
                        decoration.spacing = 0
                        recyclerView.addItemDecoration(decoration)
                        val toolbar = quareToFragment.toolbar
                        // Removing the old listener prevents duplicates; with no toolbar, no
                        // listener is attached.
                        toolbarScrollListener?.let { recyclerView.removeOnScrollListener(it) }
                        toolbarScrollListener = null
                        if (toolbar != null) {
                            val scrollListener = QuareToFragment.ToolbarScrollListener(toolbar)
                            toolbarScrollListener = scrollListener
                            recyclerView.addOnScrollListener(scrollListener)
                        }

                        val layoutManager = GridLayoutManager(context, columnCount)
                        adapter = quareToFragment.adapter
                        if (adapter != null) {
                            // The span lookup from HomeFeedAdapter decides how many of the
                            // columnCount spans each item takes.
                            layoutManager.spanSizeLookup = HomeFeedAdapter.spanSize(tabletLayout, adapter, columnCount)
                        }
                        recyclerView.layoutManager = layoutManager
                        recyclerView.adapter = quareToFragment.adapter
                        val adapter2 = quareToFragment.adapter
                        adapter2?.blockFactory = PageFitter(view.context, 0, 0)
                    }
                }
            }
        }
        return Unit
    }
}
