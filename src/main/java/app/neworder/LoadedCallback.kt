package app.neworder

import com.evsanor.pressreader.android.ui.IssuePresenter
import kotlin.jvm.internal.Lambda

class LoadedCallback(private val presenter: IssuePresenter, private val onReady: Runnable?) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(confirmed: Any?) {
        // A null or non-Boolean confirmed fails this cast before any state changes.
        presenter.purchaseConfirmed = confirmed as Boolean
        presenter.updateProgressState()
        // Runs only after the progress state is refreshed. A null onReady is skipped.
        onReady?.run()
    }
}
