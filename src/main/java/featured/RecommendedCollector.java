package featured;

import java.util.List;

@aw.f_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getRecommendedPublications$4", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class RecommendedCollector extends aw.j_2 implements kotlin.jvm.functions.Function2 {
    public Object value;

    public final DefaultFeaturedContentRepository this$0;

    public RecommendedCollector(DefaultFeaturedContentRepository repository, yv.d_2<? super RecommendedCollector> continuation) {
        super(2, (yv.d_2) continuation);
        this.this$0 = repository;
    }

    @Override
    public final yv.d_2<kotlin.Unit> create(Object obj, yv.d_2<?> continuation) {
        RecommendedCollector collector = new RecommendedCollector(this.this$0, (yv.d_2) continuation);
        collector.value = obj;
        return (yv.d_2<kotlin.Unit>) (yv.d_2) collector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RecommendedCollector) (Object) create(new kotlin.Result(((kotlin.Result) obj).b), (yv.d_2) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        Object value = ((kotlin.Result) this.value).b;
        // A kotlin.Result.Failure value counts as failure and, like a null list, is replaced by kotlin.collections.CollectionsKt.emptyList(), so
        // a failed load also replaces earlier recommendations.
        boolean z = value instanceof kotlin.Result.Failure;
        List list = (List) (z ? null : value);
        if (list == null) {
            list = kotlin.collections.CollectionsKt.emptyList();
        }
        this.this$0.recommended = list;
        return kotlin.Unit.INSTANCE;
    }
}
