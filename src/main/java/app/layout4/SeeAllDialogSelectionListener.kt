/*
 * After a menu choice, closes the popup, marks the See All view model as refreshing and pushes
 * true to its loading subject so observers see loading start.
 */
package app.layout4

import app.ui.Listener.ChoiceListener
import app.ui.ThemedPopupMenu
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment

class SeeAllDialogSelectionListener(private val dialog: ThemedPopupMenu, private val fragment: OemMyLibrarySeeAllFragment) : ChoiceListener {
    override fun onChoice(index: Int) {
        dialog.dismiss()
        fragment.viewModel.run {
            isRefreshing = true
            loadingSubject.onNext(true)
            if (!isRefreshing) {
                selectedItemsSubject.onNext(emptyList())
            }
        }
    }
}
