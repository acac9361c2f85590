/*
 * A catalog cell whose binding depends on useCatalogFlow. With the flag on, binding skips the
 * inherited view setup and navigates to the publication's newspaper view instead. Navigation
 * passes the publication id, the name of the service resolved from the view model's preferred
 * service, the issue date and showTitle. With the flag off, the cell binds exactly like a rounded
 * cell.
 */
package app.catalog.cell

import android.content.Context
import android.view.View
import app.di3.AppContext
import com.evsanor.pressreader.android.core.catalog.Publication2
import navigation.NavigationController
import publications.hub.PublicationViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import io.reactivex.disposables.CompositeDisposable

class CatalogCell(
    private val useCatalogFlow: Boolean,
    private val viewModel: PublicationViewModel,
    private val newspaperFull: Publication2,
    subscription: CompositeDisposable,
    baseUrl: String,
    thumbnailSize: Int,
    position: Int,
    freeIssuesEnabled: Boolean,
    autoDownloadAllowed: Boolean,
    private val showTitle: Boolean
) : RoundedCell(
    newspaperFull,
    subscription,
    baseUrl,
    thumbnailSize,
    position,
    freeIssuesEnabled,
    autoDownloadAllowed
) {

    override fun bindView(context: Context, view: View, animate: Boolean) {
        if (useCatalogFlow) {
            val activity = NavigationController.resolve(context)
            val nav = AppContext.appCtx().navigationController()

            // The service name is null when no service resolves, and the date is null when the
            // publication has none. A present date is formatted as yyyyMMdd with the US locale, so
            // its digits do not vary with the device language.
            nav.openNewspaper(
                activity,
                newspaperFull.cid,
                viewModel.serviceManager.resolveService(
                    viewModel.publicationDetails?.preferredServiceName
                )?.getName(),
                newspaperFull.issueDate?.let { date ->
                    SimpleDateFormat("yyyyMMdd", Locale.US).format(
                        date
                    )
                },
                false,
                -1,
                null,
                true,
                showTitle
            )
        } else {
            // The parent binding ignores showTitle and the view model.
            super.bindView(context, view, animate)
        }
    }
}
