package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter
import kotlin.jvm.internal.Lambda

class ErrorResetAction(private val presenter: IssuePresenter) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Only checks the type. A non-Throwable value fails before the reset.
        p1 as Throwable
        presenter.purchaseConfirmed = false
        presenter.updateProgressState()
    }
}
