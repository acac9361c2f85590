package publications.hub

import com.evsanor.pressreader.android.publications.model.HubItem
import kotlinx.coroutines.flow.FlowCollector

internal class BrazeCardsSink(private val viewModel: PublicationsHubViewModel) :
    FlowCollector<List<@JvmSuppressWildcards HubItem.BrazeBanner>> {
        private var hadBanners = false

        override suspend fun emit(value: List<HubItem.BrazeBanner>) {
            // Banners are always stored, but sections are rebuilt only when cards exist or existed before.
            viewModel.brazeBanners = value
            if (value.isNotEmpty() || hadBanners) {
                viewModel.buildSections()
            }
            hadBanners = value.isNotEmpty()
        }
    }
