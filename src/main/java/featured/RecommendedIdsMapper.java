/*
 * Suspending mapping step that turns a FeaturedPayload into the items of its recommendations, one
 * item per recommendation and in the same order. It holds no repository: create builds a fresh
 * instance with arity 2 bound to the incoming payload, and invoke runs it straight away.
 */
package featured;

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedItem;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$3", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedIdsMapper extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;

    public RecommendedIdsMapper(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        RecommendedIdsMapper mapper = new RecommendedIdsMapper(2, continuation);
        mapper.value = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) mapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecommendedIdsMapper) (Object) create((FeaturedPayload) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        kotlin.ResultKt.throwOnFailure(o);
        FeaturedPayload featuredPayload = (FeaturedPayload) this.value;
        List list = featuredPayload.getRecommendations();
        if (list != null) {
            // The result is sized to the recommendation count. Whatever getItem returns, null
            // included, is added as it is, so for example three recommendations always give three
            // elements.
            List collection = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                // Each element is cast to FeaturedItem.Recommendation, so an element of any other
                // type makes this step throw ClassCastException.
                collection.add(((FeaturedItem.Recommendation) iterator.next()).getDetails().getItem());
            }
            list = collection;
        } else {
            list = null;
        }
        // A null recommendation list yields kotlin.collections.CollectionsKt.emptyList() rather than null.
        return list == null ? kotlin.collections.CollectionsKt.emptyList() : list;
    }
}
