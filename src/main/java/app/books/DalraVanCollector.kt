/*
 * For each hot-spot result, builds at most one banner item and places it ahead of the loaded list.
 * It then posts the list, with unchanged aggregates, as a successful resource.
 */
package app.books

import bookmodel.BooksListItem
import dalravan.DalraVanConfigurationItem
import app.account.Resource
import app.model.HotSpotData

class DalraVanCollector(
    private val viewModel: BooksListViewModel,
    private val result: BooksListViewModel.BooksListItemsWithAggregates
) {
    suspend fun collect(value: Result<HotSpotData?>) {
        // Both a failed Result and a null value give no banner, so the list is reposted unchanged.
        // Missing colors become an empty list.
        val items = when (val data = value.getOrNull()) {
            null -> {
                emptyList()
            }
            else -> {
                listOf(
                    BooksListItem.BannerListItem(
                        DalraVanConfigurationItem(
                            data.colors ?: emptyList(),
                            data.gradientAngle,
                            data.textColor,
                            data.logo,
                            data.bannerText
                        )
                    )
                )
            }
        }
        // Each post rebuilds from result.list, so repeated emissions replace the banner rather
        // than stacking banners.
        viewModel.resourceLiveData.postValue(
            Resource.SuccessResource(
                BooksListViewModel.BooksListItemsWithAggregates(
                    items + result.list,
                    result.aggregates
                ),
                false
            )
        )
    }
}
