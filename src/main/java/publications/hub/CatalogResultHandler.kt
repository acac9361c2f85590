/*
 * Handles a catalog result, doing nothing on failure, on null or empty data, or when no newspaper
 * is set. In edition mode the categories go to refreshBundles through CatalogUpdateAction.
 * Otherwise the supplements and regional edition loads run together, and CatalogSplitHandler
 * receives both results with the categories.
 */
package publications.hub

import app.account.Resource
import app.account.isSuccess
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single

/**
 * Applies a successful catalog result to the publication: in edition mode the bundles are refreshed
 * directly, otherwise supplements and regional editions are loaded together first.
 */
internal class CatalogResultHandler(private val viewModel: PublicationViewModel) :
    Function1<Resource<*>, Unit> {
        override fun invoke(resource: Resource<*>) {
            val ok = resource.isSuccess
            if (!ok) return
            // The cast to a list of Publication2 is unchecked; null data ends the handler here.
            val categories = resource.data as List<Publication2>? ?: return
            if (categories.isEmpty()) return
            val publication = viewModel.newspaper.value ?: return
            // A null publicationDetails compares unequal to true, so it takes the zip path.
            if (viewModel.publicationDetails?.editionMode == true) {
                viewModel.refreshBundles(
                    CatalogUpdateAction(
                        viewModel,
                        categories,
                    ),
                )
                return
            }
            // The subscription is added to the view model's disposables so that it is held
            // alongside its other work.
            viewModel.subscriptions.add(
                Single
                    .zip(
                        viewModel.loadHubItems(publication, PublicationViewModel.HubSection.SUPPLEMENTS),
                        viewModel.loadHubItems(publication, PublicationViewModel.HubSection.REGIONAL_EDITIONS),
                        ZipSupplementsRegional,
                    ).subscribe(CatalogSplitHandler(viewModel, categories)),
            )
        }
    }
