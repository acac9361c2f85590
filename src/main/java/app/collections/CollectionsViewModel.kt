package app.collections

import androidx.lifecycle.a0_2
import androidx.lifecycle.y0_2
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
) : y0_2() {
    @JvmField
    val disposables = vu.a_2()
    @JvmField
    val lazyManager = lazy { AppContext.instance.catalogManager }

    @JvmField
    val catalogState = a0_2<Resource<Publication2>>()
    @JvmField
    val profileIdState = a0_2<Resource<String>>()
    @JvmField
    val collectionsState = a0_2<Resource<CollectionSource>>()
    @JvmField
    var selectedCollection: Collection? = null
    @JvmField
    var profileId: String? = null

    /**
     * Every state starts as Empty; loadProfile depends on this to start its first load.
     */
    init {
        catalogState.k(Resource.Empty(false))
        profileIdState.k(Resource.Empty(false))
        collectionsState.k(Resource.Empty(false))
    }

    /**
     * Disposes every subscription registered through disposables.
     */
    public override fun e() {
        disposables.d()
    }

    fun loadProfile() {
        // Without a service, nothing changes and the state stays Empty, so a later call can retry.
        val service = ServiceProvider.getService() ?: return
        // Loading is set before subscribing, so repeat calls while a load is running do nothing.
        if (profileIdState.d() is Resource.Empty<*>) {
            profileIdState.k(Resource.LoadingResource())
            // A null profileId is sent as an empty string.
            val profile = FeedItemFactory.fetchOwner(service, profileId ?: "")
                .r(qv.a_2.c)
                .l(uu.a_2.a())
            val observer = bv.g_2(
                LambdaConsumer(ProfileLoader(this, service), 0),
                ConsumerLambdaAdapter(ProfileIdErrorHandler(this), 0)
            )
            profile.d(observer)
            disposables.b(observer)
        }
    }

    companion object {
        @JvmStatic
        fun isPremiumUser() = AppContext.instance.component().profile.isPremium
    }

}
