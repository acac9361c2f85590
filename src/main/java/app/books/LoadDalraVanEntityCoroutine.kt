/*
 * Turns each hot-spot result into a DalraVan configuration and merges it into the book details the
 * view model already holds.
 */
package app.books

import dalravan.DalraVanConfigurationItem as DalraVan
import app.model.HotSpotData as DalraVanEntity
import app.account.Resource

internal class LoadDalraVanEntityCoroutine(@JvmField val viewModel: BookDetailsViewModel) : suspend (Result<DalraVanEntity>) -> Unit {
    // Republishes the current book state with the co-branding of each loaded result.
    override suspend fun invoke(result: Result<DalraVanEntity>) {
        val current = viewModel.bookDetailsLiveData.value
        // Results that arrive before book details with data exist are dropped, not queued.
        if (current != null) {
            val content = current.data
            if (content != null) {
                val state = viewModel.bookDetailsLiveData
                // A failed result yields null, which clears any previous configuration on the
                // copied content.
                val entity = result.getOrNull()
                val dalraVan = if (entity != null) {
                    // Null colors become an empty list, and the other fields are copied as they
                    // are.
                    DalraVan(entity.colors ?: emptyList(), entity.gradientAngle, entity.textColor, entity.logo, entity.bannerText)
                } else {
                    null
                }
                // postValue delivers on the main thread later, so the live data may still hold the
                // old value right after this call.
                state.postValue(Resource.SuccessResource(content.copy(dalraVanConfigurationItem = dalraVan), false))
            }
        }
    }
}
