/*
 * On a failed favorite update, resets the favorite status from the publication with the last flag
 * false and shows a server error as the subtitle.
 */
package publications.hub

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.FavoriteStatus

internal class FavoriteErrorHandler(
    private val viewModel: PublicationViewModel,
    private val publication: Publication2,
) : Function1<Throwable, Unit> {
    override fun invoke(favoriteError: Throwable) {
        // A null title becomes an empty string.
        viewModel.favoriteStatus.value =
            FavoriteStatus(
                publication.isHidden,
                publication.title ?: "",
                false,
            )
        viewModel.subtitle.value = viewModel.resourcesManager.getString(R.string.error_contacting_server)
    }
}
