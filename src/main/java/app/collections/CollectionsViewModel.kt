/*
 * Holds the collections screen's state in three LiveData fields, each starting as
 * Resource.Empty(false). loadProfile fetches the owner record on the io scheduler and delivers it
 * on the main thread. There, ProfileLoader stores the id and, for non-premium users, starts the
 * collections request, while ProfileIdErrorHandler records failures. Every subscription goes into
 * disposables so that onCleared can cancel it.
 */
package app.collections

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.Resource
import app.account.StringResolver
import app.data.CollectionSource
import app.di3.AppContext
import app.feed.FeedItemFactory
import app.gallery.ServiceProvider
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionsViewModel(
    @JvmField val resourcesManager: StringResolver
) : ViewModel() {
    @JvmField
    val disposables = io.reactivex.disposables.CompositeDisposable()
    @JvmField
    val lazyManager = lazy { AppContext.instance.catalogManager }

    @JvmField
    val catalogState = MutableLiveData<Resource<Publication2>>()
    @JvmField
    val profileIdState = MutableLiveData<Resource<String>>()
    @JvmField
    val collectionsState = MutableLiveData<Resource<CollectionSource>>()
    @JvmField
    var selectedCollection: Collection? = null
    @JvmField
    var profileId: String? = null

    init {
        catalogState.setValue(Resource.Empty(false))
        profileIdState.setValue(Resource.Empty(false))
        collectionsState.setValue(Resource.Empty(false))
    }

    public override fun onCleared() {
        // clear disposes every pending request but leaves the container usable.
        disposables.clear()
    }

    fun loadProfile() {
        val service = ServiceProvider.getService() ?: return
        // Only an Empty state starts a request, so repeat calls while loading, or after a success
        // or error, do nothing.
        if (profileIdState.getValue() is Resource.Empty<*>) {
            profileIdState.setValue(Resource.LoadingResource())
            val profile = FeedItemFactory.fetchOwner(service, profileId ?: "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                LambdaConsumer(ProfileLoader(this, service), 0),
                ConsumerLambdaAdapter(ProfileIdErrorHandler(this), 0)
            )
            profile.subscribe(observer)
            disposables.add(observer)
        }
    }

    companion object {
        @JvmStatic
        fun isPremiumUser() = AppContext.component().profile.isPremium
    }

}
