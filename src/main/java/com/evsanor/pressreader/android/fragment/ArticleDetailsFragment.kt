package com.evsanor.pressreader.android.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.Resource
import app.catalog3.ArticleRepository
import app.di3.DaggerAppComponent
import app.di3.AppComponentHolder
import app.gallery.ServiceProvider
import app.layout2.Article
import app.listeners.ArticleOpenClickListener
import app.listeners.ArticleSelectionLambda
import app.listeners.FragmentClickListener
import app.listeners.LambdaConsumerWrapper
import app.listeners.ToolbarSetupRunnable
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * One article on a screen of its own: the toolbar, the publication's header (a tap opens the issue
 * at the article), the article and its tools. The opener hands over [article]; the view model
 * keeps it when the screen is recreated, and without either (or with a placeholder known only by
 * its id, as a link opens it) the article named by the "article_id" argument is loaded from the
 * current service.
 */
class ArticleDetailsFragment : BaseFragment() {

    lateinit var viewModelProvider: ViewModelProvider.Factory

    /** Created on first read, from [viewModelProvider]; the listeners read the article through it. */
    val viewModel: Lazy<ArticleDetailsViewModel> = viewModels { viewModelProvider }

    /** The article to show, set by the opener. */
    var article: Article? = null

    /** Binds the article and handles its actions; null while the screen has no view. */
    var presenter: ArticlePresenter? = null

    lateinit var articleDetailsView: ArticleDetailsView

    private var articleToolsBlock: ArticleToolsBlock? = null
    private var pagePreview: AnimatedPagePreview? = null
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set before viewModel is first read: the viewModels delegate reads it then.
        viewModelProvider = (AppComponentHolder.component as DaggerAppComponent.AppComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.article_details_fragment, container, false)
        articleDetailsView = root.findViewById(R.id.article_details_view)
        articleToolsBlock = root.findViewById(R.id.article_tools)
        pagePreview = root.findViewById(R.id.page_preview)
        root.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(FragmentClickListener(0, this))
        root.findViewById<View>(R.id.header).setOnClickListener(ArticleOpenClickListener(this))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = DetailsPresenter(this)
        view.post(ToolbarSetupRunnable(this, view))

        val model = viewModel.value
        // Each article the view model takes is loaded into the view under its publication's title;
        // a recreated view gets the kept one again.
        model.articleUpdates.observe(viewLifecycleOwner, Observer { selected ->
            selected?.let {
                view.findViewById<TextView>(R.id.header).text = it.publication?.title
                presenter?.loadArticle(it)
            }
        })
        if (model.article == null) {
            val opened = article
            if (opened?.getTitle() != null) {
                model.setArticle(opened)
            } else {
                loadArticle(model)
            }
        }
    }

    /** The article named by the arguments, from the current service, goes to the view model. */
    private fun loadArticle(model: ArticleDetailsViewModel) {
        val articleId = args.getString("article_id") ?: return
        val service = ServiceProvider.getService() ?: model.serviceManager.getCurrentService() ?: return
        disposables.add(ArticleRepository.loadArticle(service, articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LambdaConsumerWrapper(ArticleSelectionLambda(model))) { model.errorHandler.handleError(it as Throwable) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        presenter = null
    }

    /**
     * The article's own actions open their screens in the dialog router, over this one.
     */
    private class DetailsPresenter(private val owner: ArticleDetailsFragment) : ArticlePresenter(
            owner,
            { owner.articleDetailsView },
            { owner.articleToolsBlock },
            null,
            { owner.pagePreview }
    ) {
        override fun openArticle(article: Article) {
            owner.pageController.showArticle(owner.dialogRouter, article, null)
        }

        override fun openSection(section: HomeFeedSection) {
            owner.pageController.showSection(owner.dialogRouter, section)
        }

        override fun openArticleMenu(article: Article) {
            owner.pageController.showArticleMenu(owner.dialogRouter, article)
        }

        override fun applyTranslationState(resource: Resource<Boolean>, article: Article) {
            owner.articleDetailsView.setTranslationBadge(resource)
            currentArticle = article
        }
    }
}
