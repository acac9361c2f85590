/*
 * Adapts one target object to the RxJava Function, Predicate and Consumer interfaces. apply and
 * test call the target as a one-argument Kotlin function and cast its result to a List or a
 * Boolean. accept calls the target the same way when kind is 2. For any other kind, accept treats
 * the target as an AddCommentView and the input as CommentsData, and merges that data into the
 * view's comment between handler messages 200005 and 200001.
 */
package catalog2

import android.text.TextUtils
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import comments.CommentsData

/**
 * kind affects only accept, and the target must have the type that the called method expects, or
 * the cast throws a ClassCastException.
 */
class CompositeCallback(private val kind: Int, private val target: Any?) : io.reactivex.functions.Function<Any?, List<*>>, io.reactivex.functions.Predicate<Any?>, io.reactivex.functions.Consumer<Any?> {
    override fun test(t: Any?): Boolean {
        @Suppress("UNCHECKED_CAST")
        return (target as (Any?) -> Any?).invoke(t) as Boolean
    }

    override fun apply(t: Any?): List<*> {
        @Suppress("UNCHECKED_CAST")
        return (target as (Any?) -> Any?).invoke(t) as List<*>
    }

    override fun accept(t: Any?) {
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Any?).invoke(t)
            }
            else -> {
                val update = t as CommentsData
                val view = target as AddCommentView
                view.messageHandler.sendEmptyMessage(200005)
                // merges the loaded data into the view's comment, keeping texts that are already set
                val comment = view.comment
                // The id is always overwritten. The three user fields below are filled only when
                // blank, and TextUtils.isEmpty treats null and "" alike.
                comment.id = update.id
                if (TextUtils.isEmpty(comment.userName)) {
                    comment.userName = update.userName
                }
                if (TextUtils.isEmpty(comment.userEmail)) {
                    comment.userEmail = update.userEmail
                }
                if (TextUtils.isEmpty(comment.userImage)) {
                    comment.userImage = update.userImage
                }
                // These remaining fields always take the loaded values, even if the view's comment
                // already held some.
                comment.text = update.text
                comment.date = update.date
                comment.status = update.status
                comment.rating = update.rating
                comment.likes = update.likes
                comment.dislikes = update.dislikes
                view.messageHandler.sendEmptyMessage(200001)
            }
        }
    }
}
