package publications.hub

import kotlinx.coroutines.flow.FlowCollector

internal class BrazeCardsSink(private val viewModel: PublicationsHubViewModel) :
    FlowCollector<List<@JvmSuppressWildcards Card>> {
        override suspend fun emit(value: List<Card>) {
            // Banners are always stored, but sections are rebuilt only when cards exist.
            viewModel.brazeBanners = value
            if (value.isNotEmpty()) {
                viewModel.buildSections()
            }
        }
    }
