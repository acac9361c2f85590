/*
 * Lets one listener class serve two owners. The owner is cast on every click, so an owner whose
 * type does not match its kind throws ClassCastException when clicked.
 */
package thumbnails

import android.view.View
import com.evsanor.pressreader.android.oem.fragment.OemGenericSplashScreenFragment

// Shared click listener: kind 0 forwards to the adapter's listener, any other kind to the splash screen listener
class ClickDispatcher(
    private val kind: Int,
    private val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // In both branches, a null listener makes the click do nothing.
        when (this.kind) {
            0 -> {
                val adapter = this.owner as CalendarThumbnailAdapter
                val listener = adapter.moreClickListener
                if (listener != null) {
                    // Hands the clicked view to the adapter's listener.
                    listener.onMoreClicked(view!!)
                    return
                }
            }
            else -> {
                val fragment = this.owner as OemGenericSplashScreenFragment
                val genericSplashScreenListener = fragment.listener
                if (genericSplashScreenListener != null) {
                    genericSplashScreenListener.onAction()
                    return
                }
            }
        }
    }
}
