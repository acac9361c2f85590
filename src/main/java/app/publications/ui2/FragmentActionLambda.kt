package app.publications.ui2

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import c2.g_2
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import l0.f3_2
import l0.i3_2

class FragmentActionLambda(
    private val id: Int,
    private val target: Any,
) : (Any?) -> Unit {
    override fun invoke(param1: Any?) {
        // Id 0 handles a Boolean loading flag on PublicationDetailsFragment; every other id casts
        // param1 to SemanticsPropertyReceiver and target to f3_2.
        when (id) {
            0 -> {
                val loading = param1 as Boolean
                with(target as PublicationDetailsFragment) {
                    updateLoading(loading)
                    // The latest newspaper is requested only when loading turns on.
                    if (loading) viewModel.loadLatestNewspaper()
                }
            }
            else -> {
                val config = param1 as SemanticsPropertyReceiver
                config.set(
                    SemanticsProperties.j,
                    g_2()
                )
                config.set(SemanticsActions.r, AccessibilityAction(null, i3_2(target as f3_2)))
            }
        }
    }
}
