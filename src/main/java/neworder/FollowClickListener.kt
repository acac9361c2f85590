package neworder

import android.view.View
import app.catalog3.MyNewspapersRepository
import com.evsanor.pressreader.android.ui.NewOrderFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * The order screen's follow button: adds the chosen newspaper to the reader's newspapers, or
 * takes it off when it is there already. The button shows the new state at once and the old one
 * again when the server refuses the change.
 */
class FollowClickListener(private val fragment: NewOrderFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val viewModel = fragment.viewModel
        val selection = viewModel.uiState
        // Nothing is followed before a newspaper is chosen.
        val newspaper = selection.mSelectedNewspaper ?: return
        val request = selection.pendingRequest
        val follow = !request.isFavorite
        request.isFavorite = follow
        v.isSelected = follow
        val change = MyNewspapersRepository()
            .setMyNewspaper(request.service ?: selection.service, newspaper, follow)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { error ->
                Logger.d(error)
                request.isFavorite = !follow
                v.isSelected = !follow
            })
        viewModel.disposables.add(change)
    }
}
