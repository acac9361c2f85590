package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout2.Article
import app.recent.Injector
import com.evsanor.pressreader.android.core.Service
import comments.ArticleComment
import comments.CommentsData
import content.ContentInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The comments thread of an article: the comments as a list (replies indented under their
 * comment) above the editor of a new comment ([composer]). The thread is loaded for [service] and
 * [article]; every request the thread starts is kept in [subscriptions], so reset drops them.
 */
abstract class BaseCommentsThreadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @JvmField var service: Service? = null
    @JvmField var article: Article? = null
    @JvmField var thread: CommentsData? = null

    @JvmField val subscriptions = CompositeDisposable()
    @JvmField val commentsAdapter = CommentsListAdapter()
    @JvmField val recyclerView: RecyclerView = RecyclerView(context)
    @JvmField val progressView: View = ProgressBar(context)
    @JvmField val composer: AddCommentView = AddCommentView(context)

    /** Holds what a subclass shows of the thread, and the editor of a new comment when it is open. */
    @JvmField val viewFlipper = ViewFlipper(context)

    /** Posts the comment written in the editor; set by whoever hosts the thread. */
    lateinit var commentController: CommentController

    interface CommentController {
        fun onAddCommentRequested()
    }

    val mService: Service? get() = service
    val mArticle: Article get() = article!!
    val mDisposables: CompositeDisposable get() = subscriptions

    init {
        Injector.component.injectBaseCommentsThreadView(this)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = commentsAdapter
        content.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        content.addView(composer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(content, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(progressView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        progressView.visibility = View.GONE
    }

    /**
     * Drops the shown thread and its running requests, ready for [article].
     */
    open fun reset() {
        subscriptions.clear()
        thread = null
        commentsAdapter.service = service
        commentsAdapter.setComments(emptyList())
        progressView.visibility = View.VISIBLE
    }

    /**
     * Loads the thread of [article] from [service] and shows it.
     */
    fun loadComments(service: Service?, article: Article?, thread: CommentsData?) {
        this.service = service
        this.article = article
        this.thread = thread
        if (article == null) {
            return
        }
        progressView.visibility = View.VISIBLE
        subscriptions.add(
            ContentInfo.load(service, article)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data -> showThread(data) }, { error -> showError(error) })
        )
    }

    /**
     * Lists the loaded thread and hands it to the editor, so a new comment goes to it.
     */
    open fun showThread(data: CommentsData) {
        thread = data
        progressView.visibility = View.GONE
        composer.setCommentsThread(data)
        commentsAdapter.service = service
        commentsAdapter.setComments(data.comments)
    }

    open fun showError(error: Throwable) {
        progressView.visibility = View.GONE
        logging.Logger.log(error)
        android.widget.Toast.makeText(context, error.localizedMessage, android.widget.Toast.LENGTH_LONG).show()
    }

    /** A comment is being deleted: the thread waits for the service. */
    open fun onDeletingComment() {
        progressView.visibility = View.VISIBLE
    }

    /** A comment's link is being fetched: the thread waits for the service. */
    open fun onRequestingDirectLink() {
        progressView.visibility = View.VISIBLE
    }

    /**
     * The thread's comments, each followed by its replies (indented), as text rows.
     */
    class CommentsListAdapter : RecyclerView.Adapter<CommentsListAdapter.Holder>() {
        @JvmField var service: Service? = null
        private val rows = ArrayList<Pair<ArticleComment, Int>>()

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        fun setComments(comments: List<ArticleComment>) {
            rows.clear()
            fun add(list: List<ArticleComment>, depth: Int) {
                for (comment in list) {
                    rows.add(comment to depth)
                    add(comment.comments, depth + 1)
                }
            }
            add(comments, 0)
            notifyDataSetChanged()
        }

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val (comment, depth) = rows[position]
            val density = holder.text.resources.displayMetrics.density
            val padding = (16 * density).toInt()
            holder.text.setPadding(padding + depth * padding, padding / 2, padding, padding / 2)
            holder.text.text = listOfNotNull(comment.userName, comment.text).joinToString("\n")
        }
    }
}
