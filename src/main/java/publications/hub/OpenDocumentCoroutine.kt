/*
 * Launches in the view model's scope, collects the repository's result for the given id and
 * dispatches an OpenDocument action for each success, dropping failures.
 */
package publications.hub

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import publications.hub.PublicationsHubViewModel.HubAction

fun PublicationsHubViewModel.openDocument(documentId: Int) = viewModelScope.launch {
    featuredContentRepository.getServiceAt(documentId).collectLatest { entity ->
        entity.getOrNull()?.let {
            dispatch(HubAction.OpenDocument(it))
        }
    }
}
