package app.ads

import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.ui.IssuePresenter

/**
 * Hands the supplements loaded for the selected issue to the order screen's model (an
 * IssuePresenter target): they replace the listed ones, and the screen state is worked out again.
 */
class PresenterFunction(private val kind: Int, private val target: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val viewModel = target as IssuePresenter
        val supplements = (value as List<*>).filterIsInstance<Publication2>()
        viewModel.uiState.mSupplements = supplements
        viewModel.uiState.hasSupplements = supplements.isNotEmpty()
        viewModel.updateProgressState()
        return Unit
    }
}
