/*
 * Suspending step that stores the outcome of a recommendations load in the repository's
 * recommended field, substituting an empty list whenever no list is available. create binds the
 * incoming value to a fresh instance, and invoke runs that instance at once and returns Unit.
 */
package featured;

import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$4", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;

    public final DefaultFeaturedContentRepository repository;

    public RecommendedCollector(DefaultFeaturedContentRepository repository, kotlin.coroutines.Continuation<? super RecommendedCollector> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.repository = repository;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        RecommendedCollector collector = new RecommendedCollector(this.repository, (kotlin.coroutines.Continuation) continuation);
        collector.value = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecommendedCollector) (Object) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows only when the resume value itself is a failure; the stored load
        // outcome is checked separately below.
        kotlin.ResultKt.throwOnFailure(result);
        Object value = FeaturedResults.unbox(this.value);
        // A kotlin.Result.Failure value counts as failure and, like a null list, is replaced by kotlin.collections.CollectionsKt.emptyList(), so
        // a failed load also replaces earlier recommendations.
        boolean z = value instanceof kotlin.Result.Failure;
        // A successful but null value also ends up as the empty list, so this step never leaves
        // recommended null.
        List list = (List) (z ? null : value);
        if (list == null) {
            list = kotlin.collections.CollectionsKt.emptyList();
        }
        this.repository.recommended = list;
        return kotlin.Unit.INSTANCE;
    }
}
