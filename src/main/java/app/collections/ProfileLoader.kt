package app.collections

import app.account.Resource
import app.catalog3.fetchUserCollections
import media.MediaMeta
import com.evsanor.pressreader.android.core.Service
import kotlin.jvm.internal.Lambda

class ProfileLoader(@JvmField val owner: CollectionsViewModel, @JvmField val service: Service) : Lambda<Unit>(1), Function1<MediaMeta, Unit> {

    override fun invoke(mediaMeta: MediaMeta) {
        val profileId = mediaMeta.id
        // Published before the premium check, so observers get the id for every user.
        owner.profileIdState.setValue(Resource.SuccessResource(profileId, false))

        // Premium users skip the fetch, so collectionsState keeps its current value.
        if (!CollectionsViewModel.isPremiumUser()) {
            // Map the raw JSON array of the user's collections into a collection list.
            val collections = io.reactivex.internal.operators.single.SingleMap(service.fetchUserCollections(profileId), LambdaFunctionAdapter(0, JsonArrayMapper))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                LambdaMapper(RemoveCollectionHandler(owner, profileId), 0),
                RadioCallbackAdapter(0, CollectionsErrorHandler(owner))
            )
            collections.subscribe(observer)
            // Registered with the view model's disposables so onCleared() disposes it with the rest.
            owner.disposables.add(observer)
        }
    }

}
