/*
 * Handles the abuse-report dialog, where the clicked item index which selects the reason. It sends
 * either a JSON POST or the legacy callable and turns either one into a Completable. That
 * Completable runs on the IO scheduler and is observed on the main thread. Completion does nothing
 * and errors go to ToastErrorConsumer(0, threadView); the observer is kept in the view's
 * disposables.
 */
package app.comments

import android.content.DialogInterface
import app.account.NetworkUtils
import app.catalog3.ReportReasonLabels
import comments.ArticleComment
import app.remote.ReportAbuseCallable
import app.articledetails.NoOpRunnable
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView

class ReportAbuseListener(
    private val threadView: BaseCommentsThreadView,
    private val comment: ArticleComment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val commentId = comment.id
        val service = threadView.mService
        val articleId = threadView.mArticle.id
        val completable = if (NetworkUtils.isNewApiEnabled()) {
            val apiRequest = ApiRequest(service, "articlecomments/AbuseReport")
            val json = JsonObject()
            json.addProperty("commentId", commentId)
            json.addProperty("articleId", articleId)
            // The reason is the label at position which, so which=1 sends the second label.
            json.addProperty("action", ReportReasonLabels.labels.get(which))
            apiRequest.body = json.toString()
            // Converting to a Completable drops any response body, so only success or failure is
            // observed.
            io.reactivex.internal.operators.completable.CompletableFromSingle(apiRequest.post())
        } else {
            val callable = ReportAbuseCallable(articleId, commentId, which, service)
            io.reactivex.internal.operators.completable.CompletableFromSingle(io.reactivex.internal.operators.single.SingleFromCallable(callable))
        }
        val observed = completable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val onComplete = NoOpRunnable()
        val onError = ToastErrorConsumer(0, threadView)
        // The error consumer comes first and the completion action second.
        val observer = io.reactivex.internal.observers.CallbackCompletableObserver(onError, onComplete)
        observed.subscribe(observer)
        threadView.mDisposables.add(observer)
    }
}
