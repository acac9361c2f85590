/*
 * Suspending callback that takes a hot-spot load outcome and records it in the repository's
 * hotSpotState, either as a success carrying the publication list or as an error carrying the
 * failure message, and then runs onComplete. create copies the repository and callback into a
 * fresh instance bound to the incoming value, and invoke runs that fresh instance at once, so each
 * call works on its own value.
 */
package featured;

import app.account.Resource;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getHotSpotFeaturedPublications$2", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class HotSpotPublicationsMapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onComplete;

    public Object value;

    public final DefaultFeaturedContentRepository repository;

    public HotSpotPublicationsMapper(DefaultFeaturedContentRepository repository, kotlin.jvm.functions.Function0<kotlin.Unit> onComplete, kotlin.coroutines.Continuation<? super HotSpotPublicationsMapper> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = repository;
        this.onComplete = onComplete;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        HotSpotPublicationsMapper mapper = new HotSpotPublicationsMapper(this.repository, this.onComplete, (kotlin.coroutines.Continuation) continuation);
        mapper.value = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) mapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HotSpotPublicationsMapper) (Object) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        Object value = FeaturedResults.unbox(this.value);
        // A kotlin.Result.Failure value is treated as failure; any other value is cast to the publication
        // list.
        boolean z = value instanceof kotlin.Result.Failure;
        // Only a non-null list counts as success, so a successful but null value also takes the
        // error branch below.
        List list = (List) (z ? null : value);
        if (list != null) {
            // Resource.success receives the previous state together with the new list.
            this.repository.hotSpotState = Resource.success(this.repository.hotSpotState, list);
        } else {
            DefaultFeaturedContentRepository defaultfeaturedcontentrepository = this.repository;
            // Only a Failure carries an exception; a null value reaching this branch gives a null
            // error and so an empty message.
            Throwable error = value instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) value).exception : null;
            String message = error != null ? error.getMessage() : null;
            defaultfeaturedcontentrepository.hotSpotState = Resource.error(defaultfeaturedcontentrepository.hotSpotState, message == null ? "" : message, false);
        }
        // onComplete runs on both branches and only after hotSpotState has been replaced, so
        // whatever it triggers sees the new state.
        this.onComplete.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
