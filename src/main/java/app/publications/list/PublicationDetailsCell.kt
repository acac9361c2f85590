package app.publications.list

import app.catalog.cell.RoundedCell
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.disposables.CompositeDisposable
import publications.hub.PublicationViewModel

/**
 * An issue cell of the publication details grid: a rounded thumbnail that may offer auto-download
 * when opened, with its badge only where the grid shows badges.
 */
class PublicationDetailsCell(
    private val showBadge: Boolean,
    viewModel: PublicationViewModel,
    newspaper: Publication2,
    subscription: CompositeDisposable,
    thumbnailKey: String?,
    width: Int,
    height: Int,
    autoDownloadEnabled: Boolean,
    autoDownloadAllowed: Boolean,
    showServiceName: Boolean
) : RoundedCell(
    newspaper, subscription, thumbnailKey.orEmpty(), width, height,
    autoDownloadEnabled, autoDownloadAllowed, showServiceName
) {

    override fun getBadge(): BadgeType = if (showBadge) super.getBadge() else BadgeType.None
}
