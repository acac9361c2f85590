package listeners

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment

/**
 * The onboarding grid scrolled: the app bar takes its colour and elevation from how far the grid
 * has moved under the toolbar (0 at the top, 1 once a whole toolbar height has passed).
 */
class RecyclerScrollListener(
    private val fragment: OemOnboardingFragment,
    private val toolbar: Toolbar
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val height = toolbar.height
        val fraction = if (height <= 0) 0f else recyclerView.computeVerticalScrollOffset().toFloat() / height
        fragment.updateAppBar(fraction.coerceIn(0f, 1f))
    }
}
