package app.books

import app.dalravan.DalraVan
import app.dalravan.data.DalraVanEntity
import app.account.Resource

class LoadDalraVanEntityCoroutine(@JvmField val viewModel: BookDetailsViewModel) : suspend (Result<DalraVanEntity>) -> Unit {
    // Republishes the current book state with the co-branding of each loaded result.
    override suspend fun invoke(result: Result<DalraVanEntity>) {
        val current = viewModel.state.d()
        // Results arriving before a state with loaded data exists are dropped, not queued.
        if (current != null) {
            val content = current.data
            if (content != null) {
                val state = viewModel.state
                val entity = result.getOrNull()
                // A failed result clears co-branding instead of keeping the previous value;
                // missing image URLs become an empty list.
                val dalraVan = if (entity != null) {
                    DalraVan(entity.imageUrls ?: emptyList(), entity.title, entity.subtitle, entity.logoUrl, entity.linkUrl)
                } else {
                    null
                }
                state.l(Resource.SuccessResource(content.copy(dalraVan = dalraVan), false))
            }
        }
    }
}
