/*
 * RxJava Action that posts a FavoriteStatus for one publication to the view model: its hidden
 * flag, its title, and true.
 */
package publications.hub

import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import io.reactivex.functions.Action

class FavoriteStatusRunnable(private val owner: PublicationViewModel, private val newspaper: Publication2) : Action {
    override fun run() {
        // A null title is posted as an empty string.
        owner.favoriteStatus.postValue(
            FavoriteStatus(
                newspaper.isHidden,
                newspaper.title ?: "",
                true
            )
        )
    }
}
