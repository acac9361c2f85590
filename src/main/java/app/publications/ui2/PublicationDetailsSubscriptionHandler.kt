/*
 * Handles an event reference. It shows a dialog through the fragment's dialog router only when the
 * reference and its parent are both non-null and the parent is an EventRef.Impl. All other inputs
 * return Unit with no effect.
 */
package app.publications.ui2

import app.di3.AppContext
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import publications.hub.EventRef

class PublicationDetailsSubscriptionHandler(
    private val fragment: PublicationDetailsFragment
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        val ref = it as EventRef?
        if (ref != null) {
            val esRef = ref.parent()
            if (esRef != null) {
                val f: BaseFragment = fragment
                if (esRef is EventRef.Impl) {
                    AppContext.getInstance().line().showDialog(
                        f.dialogRouter
                    )
                }
            }
        }
        return Unit
    }
}
