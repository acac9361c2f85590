/*
 * Watches hot-spot results from the view model's use cases and copies each successful one into the
 * banner part of the accounts UI state. The first function collects the flow, the second drops
 * failures and switches to the main dispatcher, and the third builds the banner item and writes a
 * copied state.
 */
package app.neworder

import mvi.AccountsViewModel
import dalravan.DalraVanConfigurationItem
import app.model.HotSpotData
import com.evsanor.pressreader.android.ui.IssuePresenter as NewOrderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

suspend fun DalraVanBannerCoroutine(viewModel: NewOrderViewModel) {
  val useCases = viewModel.getDalraVanUseCases
  val hotSpots = useCases.fetchHotSpots()

  // collectLatest cancels the handling of an earlier result when a newer one arrives.
  hotSpots.collectLatest { DalraVanBannerEntityCoroutine(viewModel = viewModel, result = it) }
}

suspend fun DalraVanBannerEntityCoroutine(viewModel: NewOrderViewModel, result: Result<HotSpotData>) {
  val data: HotSpotData? = result.getOrNull()

  // Failed results are ignored; successful ones are applied on the main thread.
  if (data != null) {
    withContext(Dispatchers.Main) { DalraVanBannerUpdateCoroutine(viewModel, data) }
  }
}

suspend fun DalraVanBannerUpdateCoroutine(viewModel: NewOrderViewModel, entity: HotSpotData) {
  val baseViewModel: AccountsViewModel = viewModel

  // The cast requires the current state to be AccountsUiState; any other type throws
  // ClassCastException.
  val value = baseViewModel.state.value as AccountsUiState

  val data = entity

  val item = DalraVanConfigurationItem(
    data.colors ?: emptyList(),
    data.gradientAngle,
    data.textColor,
    data.logo,
    data.bannerText,
  )

  baseViewModel.setState(value.copy(dalraVanUiState = item))
}
