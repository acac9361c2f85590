/*
 * Binds the up and down vote controls under rootView to one Article. On creation it injects
 * presenter, wires the two buttons and draws the current state. It also subscribes to ArticleEvent
 * on the main thread so NewspaperRecreator can react. updateVoteViews reads the up count from
 * pageHeight, the down count from pageCount and the current vote's sign from pageWidth. submitVote
 * sends or applies a vote as a Completable, and its subscription is owned by the caller's
 * CompositeDisposable.
 */
package app.reading.helpers

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.NetworkUtils
import app.catalog3.CatalogQueries
import app.di3.AppContext
import app.gallery.ErrorLogConsumer
import app.gallery.ServiceProvider
import app.layout2.Article
import app.ui.library.NewspaperClickListener
import app.callbacks.TripleIntConsumer
import io.reactivex.internal.observers.CallbackCompletableObserver
import com.evsanor.bp.android.R
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.single.SingleMap
import app.recent.Injector
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class VoteWidget(
    val article: Article,
    val rootView: View,
    val subscription: CompositeDisposable
) {
    /**
     * Reading this before Injector fills it in throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: VotePresenter

    init {
        AppContext.getInstance()
        // Fills in [presenter].
        Injector.component.inject(this)

        rootView.findViewById<View>(R.id.vote_up).setOnClickListener(
            NewspaperClickListener(this, article, subscription, 1)
        )
        rootView.findViewById<View>(R.id.vote_down).setOnClickListener(
            ToolsOnClickListener(this, article, subscription)
        )

        // The views are drawn once from the article's current fields before any event arrives.
        updateVoteViews()

        // The subscription joins the caller's CompositeDisposable, so disposing that container
        // stops event handling. observeOn keeps the handler on the main thread, where views may be
        // touched.
        subscription.add(
            bus.EventBus.instance
                .listen(ArticleEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NewspaperRecreator(this, article))
        )
    }

    fun updateVoteViews() {
        val currentArticle = article
        val context = rootView.context

        val upImage = rootView.findViewById<ImageView>(R.id.vote_up_image)
        val downImage = rootView.findViewById<ImageView>(R.id.vote_down_image)
        val upCount = rootView.findViewById<TextView>(R.id.vote_up_count)
        val downCount = rootView.findViewById<TextView>(R.id.vote_down_count)
        val upBar = rootView.findViewById<View>(R.id.vote_bar_up)
        val downBar = rootView.findViewById<View>(R.id.vote_bar_down)

        val upVotes = currentArticle.pageHeight
        // A count of zero or less shows the plain label and makes the bar INVISIBLE, which still
        // keeps its space in the layout.
        if (upVotes > 0) {
            upCount.text = context.getString(R.string.bump_it_counter, upVotes)
            upBar.visibility = View.VISIBLE
        } else {
            upCount.text = rootView.context.getString(R.string.bump_it)
            upBar.visibility = View.INVISIBLE
        }

        val downVotes = currentArticle.pageCount
        if (downVotes > 0) {
            downCount.text = context.getString(R.string.dump_it_counter, downVotes)
            downBar.visibility = View.VISIBLE
        } else {
            downCount.text = rootView.context.getString(R.string.dump_it)
            downBar.visibility = View.INVISIBLE
        }

        val resources = context.resources
        val defaultImageColor = ContextCompat.getColor(context, R.color.colorOnSecondary)

        // Only the sign of pageWidth picks the tint: above zero tints the up image green, below
        // zero tints the down image red, and the other image keeps the default color.
        val upColor = if (currentArticle.pageWidth > 0) resources.getColor(R.color.green) else defaultImageColor
        upImage.setColorFilter(upColor)

        val downColor = if (currentArticle.pageWidth < 0) resources.getColor(R.color.red) else defaultImageColor
        downImage.setColorFilter(downColor)

        // The weights follow the raw counts. With 3 up and 1 down votes, the up bar takes three
        // times the down bar's share of the spare space in the row.
        val upParams = upBar.layoutParams as LinearLayout.LayoutParams
        upParams.weight = upVotes.toFloat()
        upBar.layoutParams = upParams

        val downParams = downBar.layoutParams as LinearLayout.LayoutParams
        downParams.weight = downVotes.toFloat()
        downBar.layoutParams = downParams
    }

    /**
     * Works on the article passed in, not on the widget's own article field.
     */
    fun submitVote(article: Article, action: Int, disposables: CompositeDisposable) {
        val catalogService = AppContext.getInstance().serviceManager().currentService()
        val networkAvailable = NetworkUtils.isNetworkStateStable()

        // Online votes go to the server; offline votes are applied locally when they change the current vote.
        val voteCompletable: Completable = if (networkAvailable && !AppContext.getInstance().settings().isRestricted()) {
            // For a server vote, TripleIntConsumer(article) runs on the article once the vote
            // query succeeds.
            CompletableFromSingle(
                io.reactivex.internal.operators.single.SingleDoOnSuccess(
                    CatalogQueries.vote(ServiceProvider.getService(), article.rootTitle, action),
                    TripleIntConsumer(article)
                )
            )
        } else if (networkAvailable || action == article.pageWidth) {
            CompletableFromAction(io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        } else {
            // Only offline votes that change the current vote reach VoteAction with the current
            // catalog service.
            CompletableFromAction(VoteAction(article, action, catalogService))
        }

        val observer = CallbackCompletableObserver(ErrorLogConsumer(), io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        // alwaysTrue turns every error into normal completion, and the observer is added to
        // disposables so disposing them cancels a pending vote.
        CompletableOnErrorComplete(voteCompletable, io.reactivex.internal.functions.Functions.alwaysTrue()).subscribe(observer)
        disposables.add(observer)
    }
}
