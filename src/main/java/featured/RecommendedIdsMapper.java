package featured;

import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedItem;
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedPayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@aw.f_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$3", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedIdsMapper extends aw.j_2 implements kotlin.jvm.functions.Function2 {
    public Object value;

    // The arity comes from the caller, but create always builds new instances with 2.
    public RecommendedIdsMapper(int arity, yv.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final yv.d_2<kotlin.Unit> create(Object obj, yv.d_2<?> continuation) {
        RecommendedIdsMapper mapper = new RecommendedIdsMapper(2, continuation);
        mapper.value = obj;
        return (yv.d_2<kotlin.Unit>) (yv.d_2) mapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecommendedIdsMapper) (Object) create((FeaturedPayload) obj, (yv.d_2) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        kotlin.ResultKt.throwOnFailure(o);
        FeaturedPayload featuredPayload = (FeaturedPayload) this.value;
        // value is set by create from the FeaturedPayload passed to invoke.
        List list = featuredPayload.getRecommendations();
        if (list != null) {
            List collection = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                collection.add(((FeaturedItem.Recommendation) iterator.next()).getDetails().getItem());
            }
            list = (List) collection;
        } else {
            list = null;
        }
        // A null recommendation list yields kotlin.collections.CollectionsKt.emptyList() rather than null.
        return list == null ? kotlin.collections.CollectionsKt.emptyList() : list;
    }
}
