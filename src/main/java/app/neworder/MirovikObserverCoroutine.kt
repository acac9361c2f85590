/*
 * Watches hot-spot zone results from the view model's use cases and turns each successful one into
 * a MirovikConfiguration stored in dalraVanUiState. Failed results are dropped, the update runs on
 * the main dispatcher, and refreshServiceOffer is called after the value is assigned.
 */
package app.neworder

import app.dalravan.MirovikConfiguration
import app.model.HotSpotZoneData
import com.evsanor.pressreader.android.ui.IssuePresenter as NewOrderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

suspend fun MirovikObserverCoroutine(viewModel: NewOrderViewModel) {
  val useCases = viewModel.getDalraVanUseCases
  val hotSpotZones = useCases.fetchHotSpotZones()

  // collectLatest cancels an update that is still running when a newer result arrives.
  hotSpotZones.collectLatest { MirovikEntityCoroutine(viewModel = viewModel, result = it) }
}

suspend fun MirovikEntityCoroutine(viewModel: NewOrderViewModel, result: Result<HotSpotZoneData>) {
  val entity = result.getOrNull()

  // Failed results are ignored; successful ones are applied on the main thread.
  if (entity != null) {
    withContext(Dispatchers.Main) { MirovikEntityUpdateCoroutine(viewModel, entity) }
  }
}

suspend fun MirovikEntityUpdateCoroutine(viewModel: NewOrderViewModel, entity: HotSpotZoneData) {
  // Fields are passed by position, so their order must match the MirovikConfiguration constructor.
  viewModel.dalraVanUiState.value = MirovikConfiguration(
    entity.broughtBy,
    entity.complimentaryAccess,
    entity.featuredCarouselTitle,
    entity.sponsoredBy,
    entity.welcomeMessageTitle,
    entity.welcomeMessageBody,
    entity.complimentaryAccessRemainingTime
  )

  viewModel.refreshServiceOffer()
}
