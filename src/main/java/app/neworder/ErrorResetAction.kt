/*
 * Clears the presenter's purchaseConfirmed flag after an error and refreshes the progress state. A
 * non-Throwable argument fails the cast.
 */
package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter
import kotlin.jvm.internal.Lambda

class ErrorResetAction(private val presenter: IssuePresenter) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(error: Any?) {
        error as Throwable
        presenter.purchaseConfirmed = false
        presenter.updateProgressState()
    }
}
