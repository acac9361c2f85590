package featured;

import java.util.List;

@aw.f_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$4", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedCollector extends aw.j_2 implements hw.p_2 {
    public Object value;

    public final DefaultFeaturedContentRepository this$0;

    public RecommendedCollector(DefaultFeaturedContentRepository repository, yv.d_2<? super RecommendedCollector> continuation) {
        super(2, (yv.d_2) continuation);
        this.this$0 = repository;
    }

    @Override
    public final yv.d_2<uv.p_2> create(Object obj, yv.d_2<?> continuation) {
        RecommendedCollector collector = new RecommendedCollector(this.this$0, (yv.d_2) continuation);
        collector.value = obj;
        return (yv.d_2<uv.p_2>) (yv.d_2) collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecommendedCollector) (Object) create(new uv.j_2(((uv.j_2) obj).b), (yv.d_2) obj2)).invokeSuspend(uv.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        uv.k_2.b(result);
        Object value = ((uv.j_2) this.value).b;
        // A uv.j_2.a_2 value counts as failure and, like a null list, is replaced by vv.d0_2.b, so
        // a failed load also replaces earlier recommendations.
        boolean z = value instanceof uv.j_2.a_2;
        List list = (List) (z ? null : value);
        if (list == null) {
            list = vv.d0_2.b;
        }
        this.this$0.recommended = list;
        return uv.p_2.a;
    }
}
