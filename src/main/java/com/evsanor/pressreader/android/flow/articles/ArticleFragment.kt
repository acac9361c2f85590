package com.evsanor.pressreader.android.flow.articles

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.articledetails.ReadingSource
import app.articles3.ArticleFlowController
import app.articles3.ArticleReloadCollector
import app.articles3.DetailsViewProvider
import app.articles3.RepositoryProvider
import app.articles3.SettingsProvider
import app.articles3.ArticleStateCollector
import app.articles3.ArticleSwipeRunnable
import app.databinding.ArticleBinding
import app.layout2.Article
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import feed.BaseFeed
import injection.DaggerFlowComponent
import injection.FlowComponent
import kotlinx.coroutines.launch
import lanrirel.FeedSource
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter as ReadingPresenter

/**
 * The articles of a feed, one page each, swiped left and right. The opener hands over the feed
 * and the article to start at; the presenter ([viewModel]) keeps the position and loads more
 * articles near the end, and each page change is reported as a swipe.
 */
class ArticleFragment : BaseFragment() {

    lateinit var viewModelProvider: ViewModelProvider.Factory

    val viewModel: ArticlePresenter by viewModels { viewModelProvider }

    /** The feed the articles come from and the article shown first; set by the opener. */
    var feed: BaseFeed? = null
    var article: Article? = null

    var readingSource: ReadingSource? = null
    var feedSource: FeedSource? = null

    /** Content loaded before the screen opened, for the article titled [preloadedArticleId]. */
    var preloadedContent: Article? = null
    var preloadedArticleId: String? = null

    /** Handles the article's actions (newspaper info, the current article). */
    var readingListener: ReadingPresenter? = null

    /** The page of the current article, and the details view the presenter binds. */
    var currentArticleView: ArticleDetailsView? = null
    var articleDetailsView: ArticleDetailsView? = null

    /** Set while a page change comes from the navigation button rather than a swipe. */
    var isPagingByClick = false

    /** Set when the service changed: the current page is bound again on resume. */
    var needsReload = false

    private var currentBinding: ArticleBinding? = null

    val binding: ArticleBinding
        get() = checkNotNull(currentBinding) { "ArticleFragment's binding is read without a view" }

    private val adapter = ArticlePagesAdapter()

    val isRtl: Boolean
        get() = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set before viewModel is first read: the viewModels delegate reads it then.
        viewModelProvider = (FlowComponent.component as DaggerFlowComponent.FlowComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = ArticleBinding.inflate(inflater, container, false)
        currentBinding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pager.adapter = adapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.onAction(ArticleAction.Select(position))
            }
        })

        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch { ArticleStateCollector(owner, viewModel.state, this@ArticleFragment).collect() }
        owner.lifecycleScope.launch { ArticleReloadCollector(owner, viewModel.events, this@ArticleFragment).collect() }

        // The presenter takes the feed and the first article once; a recreated view gets the
        // presenter's latest state from the collector.
        val source = feed
        val first = article
        if (source != null && first != null) {
            feed = null
            // The page shown is bound through the flow's presenter (its details view, tools row and page preview).
            readingListener = ArticleFlowController(this, DetailsViewProvider(this), RepositoryProvider(this), source, SettingsProvider(this))
            viewModel.provider = source
            viewModel.article = first
            viewModel.currentIndex = viewModel.articles.indexOf(first).coerceAtLeast(0)
            viewModel.send(ArticleEvent.ArticleInit(ArrayList(viewModel.articles)))
        }
    }

    override fun onResume() {
        super.onResume()
        if (needsReload && currentBinding != null) {
            needsReload = false
            adapter.notifyDataSetChanged()
            onPositionChanged(viewModel.currentIndex, viewModel.currentIndex)
        }
    }

    fun submitArticles(articles: List<Article>) {
        adapter.submit(articles)
    }

    /**
     * Once the pager shows the new page: the outgoing article stops being timed, the swipe is
     * reported, and the new page becomes the one the presenter binds.
     */
    fun onPositionChanged(oldPosition: Int, newPosition: Int) {
        val pages = currentBinding ?: return
        val event = if (isPagingByClick) "click" else "swipe"
        pages.pager.post(ArticleSwipeRunnable(this, pages, event, oldPosition, newPosition))
        pages.pager.post {
            articleDetailsView = currentArticleView
            if (currentArticleView != null) {
                readingListener?.loadArticle(viewModel.article)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentArticleView = null
        articleDetailsView = null
        currentBinding = null
    }

    /** One details view per article, tagged with the article's root title. */
    private class ArticlePagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val articles = ArrayList<Article>()

        fun submit(list: List<Article>) {
            articles.clear()
            articles.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount() = articles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = ArticleDetailsView(parent.context)
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.tag = articles[position].rootTitle
        }
    }
}
