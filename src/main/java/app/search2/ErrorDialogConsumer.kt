/*
 * Dispatches an Rx value by kind. Kinds 0 and 1 forward it to a function target. Any other kind
 * treats the target as a GiftViewHolder and the value as a Throwable, hiding the holder's progress
 * and showing a simple error alert.
 */
package app.search2

import app.articlepreview.GiftViewHolder
import app.di3.AppContext
import com.evsanor.bp.android.R
import navigation.NavigationController
import io.reactivex.functions.Consumer

class ErrorDialogConsumer(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?> {

    override fun accept(p0: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>)(p0)
            1 -> (target as Function1<Any?, Any?>)(p0)
            else -> {
                target as GiftViewHolder
                val e = p0 as Throwable
                target.dismissProgress()
                // When no activity resolves from the item view's context, no dialog appears, but
                // progress has already been dismissed.
                val activity = NavigationController.ActivityResolver.resolveActivity(target.itemView.context)
                if (activity != null) {
                    // A null exception message becomes an empty dialog body.
                    val message = e.message ?: ""
                    val dialogHelper = AppContext.di.dialogHelper()
                    val title = AppContext.di.context.getString(R.string.error_dialog_title)
                    dialogHelper.createSimpleAlert(activity, title, message).show()
                }
            }
        }
    }
}
