/*
 * Builds the channel list from two loads: the service's sources through CatalogRepository and the
 * followed publications through NewspaperCatalogCache. Each load ends by calling publishItems.
 * publishItems posts nothing until both results are success or error, then posts either the first
 * error or a sectioned list. itemsLiveData carries Loading, then that single result. onCleared
 * clears the repository's disposables and the catalog cache.
 */
package channels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.account.Resource
import app.account.StringResolver
import app.account.isEmpty
import app.account.isSuccessOrError
import app.catalog2.CatalogRepository
import app.catalog2.ErrorResultLambda
import app.catalog2.ServiceFilterLambda
import app.catalog2.ZipSubscriber
import app.gallery.ServiceProvider
import app.search2.NewspaperCatalogCache
import io.reactivex.internal.observers.ConsumerSingleObserver
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.createFavoritesFilter
import app.items.ListItem
import imageloading.FunctionConsumer

class ChannelsViewModel(private val resources: StringResolver) : ViewModel() {

    val itemsLiveData = MutableLiveData<Resource<List<ListItem<*>>>>()

    val channelRepository = NewspaperCatalogCache(null)
    var followedIds: List<String>? = null
    val sourceLoader = CatalogRepository(resources)
    /**
     * Starts as Empty, so publishItems waits until the followed-publications load replaces this
     * value.
     */
    var newspapersState: Resource<out List<Publication2>?> = Resource.Empty(false)

    override fun onCleared() {
        val loader = sourceLoader
        loader.disposables.clear()
        loader.requestDisposables.clear()
        channelRepository.clearCache()
    }

    fun loadPublications() {
        // Without a service nothing is loaded, and the LiveData keeps its current value.
        val service = ServiceProvider.getService() ?: return

        itemsLiveData.setValue(Resource.LoadingResource())

        val loader = sourceLoader
        // Sources are fetched only while either resource is still empty. Otherwise the cached
        // sources are reused, and only the followed catalog is requested again.
        if (loader.filteredResource.isEmpty || loader.sourcesResource.isEmpty) {
            val completion: (Resource<List<Publication2>>) -> Unit = {
                publishItems(this@ChannelsViewModel)
            }
            val request = loader.getSources(service)
            // Success goes through ServiceFilterLambda and failure through ErrorResultLambda. Both
            // are given the completion that calls publishItems.
            val observer = ConsumerSingleObserver(
                ZipSubscriber(0, ServiceFilterLambda(loader, completion, service)),
                FunctionConsumer(ErrorResultLambda(loader, completion))
            )
            request.subscribe(observer)
            // Registered so that onCleared can clear the request with the other disposables.
            loader.disposables.add(observer)
        }

        val filter = createFavoritesFilter(listOf(service))
        // The state returned here is stored at once. ViewModelStateLambda later replaces it and
        // calls publishItems when the load reports back.
        newspapersState = channelRepository.getOrLoadCatalog(filter, ViewModelStateLambda(this))!!
    }

    companion object {
        fun publishItems(viewModel: ChannelsViewModel) {
            val sourcesStatus = viewModel.sourceLoader
            val sourcesResource = sourcesStatus.filteredResource
            val newspapersState = viewModel.newspapersState

            // Either load still pending means no output yet. The later completion calls this
            // method again.
            if (!sourcesResource.isSuccessOrError || !newspapersState.isSuccessOrError) {
                return
            }

            // A sources error takes priority over a followed-list error, and its data is dropped
            // before posting.
            val error = sourcesResource as? Resource.ErrorResource<*>
                ?: newspapersState as? Resource.ErrorResource<*>
            if (error != null) {
                viewModel.itemsLiveData.setValue(error.withData(null))
                return
            }

            var items: List<ListItem<*>> = emptyList()
            val followed = viewModel.newspapersState.data
            // If either side has null data, the result is an empty success list.
            if (followed != null) {
                val sources = viewModel.sourceLoader.filteredResource.data
                if (sources != null) {
                    val actuallyFollowed = ArrayList<Publication2>()
                    val notFollowed = ArrayList<Publication2>()

                    // Output keeps the order of the sources list. A source counts as followed when
                    // any followed publication shares its cid. Example: sources A, B, C and
                    // followed B give the Following header, B, the other-sources header, A, C.
                    sources.forEach {
                        if (followed.any { newspaper -> newspaper.cid == it.cid }) {
                            actuallyFollowed.add(it)
                        } else {
                            notFollowed.add(it)
                        }
                    }

                    val list = ArrayList<ListItem<*>>()

                    if (actuallyFollowed.isNotEmpty()) {
                        list.add(ListItem.TextItem(viewModel.resources.getString(R.string.following)))
                        actuallyFollowed.forEach {
                            list.add(ListItem.NewspaperItem(it))
                        }
                    }

                    if (notFollowed.isNotEmpty()) {
                        // When nothing is followed, the single section uses the plain sources
                        // header rather than the other-sources wording.
                        val text = if (actuallyFollowed.isEmpty())
                            viewModel.resources.getString(R.string.channels_sources)
                        else
                            viewModel.resources.getString(R.string.channels_other_sources)
                        list.add(ListItem.TextItem(text))
                        notFollowed.forEach {
                            list.add(ListItem.NewspaperItem(it))
                        }
                    }

                    items = list
                }
            }

            viewModel.itemsLiveData.setValue(Resource.SuccessResource(items, false))
        }
    }
}
