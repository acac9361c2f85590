/*
 * Publishes a new hub state to the view model and loads newspaper catalogs through its
 * latestIssuesLimiter cache. When loaded is true, each newspaper is fetched under its own service
 * and cid key and merged with updateHubItems. Otherwise all newspapers are fetched under one
 * joined key and handed to onCatalogLoaded. Both paths need a current service, and both end by
 * applying any catalog held in waitingCatalog.
 */
package app.catalog4

import app.account.Resource
import app.account.dataOrNull
import app.account.hasData
import app.catalog3.DualFunction
import app.hub.HubState
import com.evsanor.pressreader.android.publications.model.HubItem

class LoadNewspapersAction(
    val viewModel: PublicationsViewModel
) : Function1<HubState, Unit> {
    override fun invoke(state: HubState) {
        val isRefresh = viewModel.loaded == true
        val catalogPairFunction = viewModel.latestIssuesLimiter
        val serviceManager = viewModel.serviceManager

        if (isRefresh) {
            viewModel.hubState.setValue(Resource.LoadingResource(state))
            val serviceInfo = serviceManager.currentService()
            if (serviceInfo != null) {
                val currentState = viewModel.hubState.value.dataOrNull() as HubState?
                var newspapers = if (currentState != null) currentState.newspapers else null
                if (newspapers == null) newspapers = emptyList()
                
                var hubState: HubState? = null
                // Current data is republished as a success only when it lists no newspapers;
                // otherwise each one is loaded below.
                if (newspapers.isEmpty()) {
                    hubState = viewModel.hubState.value.dataOrNull() as HubState?
                }
                
                if (hubState != null) {
                    viewModel.hubState.setValue(Resource.SuccessResource(hubState, false))
                } else {
                    for (item in newspapers) {
                        // Every entry is cast to HubItem.Newspaper, so any other item type here
                        // throws.
                        val cid = (item as HubItem.Newspaper).newspaper.cid
                        val cacheKey = Pair(serviceInfo, cid)
                        val result = catalogPairFunction.getOrLoad(
                            cacheKey,
                            HandleHubResultLambda(viewModel, cacheKey)
                        )
                        // An error is still passed to updateHubItems but stops the loop, so later
                        // newspapers are not requested.
                        if (result is Resource.ErrorResource) {
                            viewModel.updateHubItems(result, cacheKey)
                            break
                        } else if (result is Resource.SuccessResource) {
                            viewModel.updateHubItems(result, cacheKey)
                        }
                    }
                }
            }
        } else {
            // With no newspapers, or when allTypeOem is set, the state is published as ready
            // without any catalog request.
            if (state.newspapers.isEmpty()) {
                viewModel.hubState.setValue(Resource.SuccessResource(state, false))
            } else if (viewModel.allTypeOem) {
                viewModel.hubState.setValue(Resource.SuccessResource(state, false))
            } else {
                viewModel.hubState.setValue(Resource.LoadingResource(state))
                val serviceInfo = serviceManager.currentService()
                if (serviceInfo != null) {
                    val currentState = viewModel.hubState.value.dataOrNull() as HubState?
                    var catalog = if (currentState != null) currentState.newspapers else null
                    if (catalog == null) catalog = emptyList()
                    
                    // All newspapers share one request: two entries become one key string of two
                    // transformed values joined by a comma.
                    val cid = catalog.joinToString(",", transform = MapToCidLambda)
                    val result = catalogPairFunction.getOrLoad(
                        Pair(serviceInfo, cid),
                        DualFunction(1, viewModel)::invoke
                    )
                    // Results with no data, including a null return, are dropped without updating
                    // the view model.
                    if (result != null && hasData(result)) {
                        viewModel.onCatalogLoaded(result)
                    }
                }
            }
        }
        // The hub's catalog that came before this state is applied now that it is set.
        viewModel.waitingCatalog?.let {
            // Cleared before the call so the held catalog is applied once, and a catalog stored
            // again during onCatalogLoaded is kept.
            viewModel.waitingCatalog = null
            viewModel.onCatalogLoaded(it)
        }
    }
}
