package featured;

import app.account.Resource;

import java.util.List;

@aw.f_2(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository$getHotSpotFeaturedPublications$2", f = "DefaultFeaturedContentRepository.kt", l = {}, m = "invokeSuspend")
public final class HotSpotPublicationsMapper extends aw.j_2 implements hw.p_2 {
    public final hw.a_2<uv.p_2> $onComplete;

    public Object value;

    public final DefaultFeaturedContentRepository this$0;

    public HotSpotPublicationsMapper(DefaultFeaturedContentRepository repository, hw.a_2<uv.p_2> onComplete, yv.d_2<? super HotSpotPublicationsMapper> continuation) {
        super(2, (yv.d_2) continuation);
        this.this$0 = repository;
        this.$onComplete = onComplete;
    }

    @Override
    public final yv.d_2<uv.p_2> create(Object obj, yv.d_2<?> continuation) {
        HotSpotPublicationsMapper mapper = new HotSpotPublicationsMapper(this.this$0, this.$onComplete, (yv.d_2) continuation);
        mapper.value = obj;
        return (yv.d_2<uv.p_2>) (yv.d_2) mapper;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HotSpotPublicationsMapper) (Object) create(new uv.j_2(((uv.j_2) obj).b), (yv.d_2) obj2)).invokeSuspend(uv.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        uv.k_2.b(result);
        Object value = ((uv.j_2) this.value).b;
        // A uv.j_2.a_2 value is treated as failure; any other value is cast to the publication
        // list.
        boolean z = value instanceof uv.j_2.a_2;
        List list = (List) (z ? null : value);
        if (list != null) {
            this.this$0.hotSpotState = Resource.success(this.this$0.hotSpotState, list);
        } else {
            DefaultFeaturedContentRepository defaultfeaturedcontentrepository = this.this$0;
            Throwable error = uv.j_2.a(value);
            String message = error != null ? error.getMessage() : null;
            // The error text becomes an empty message when either the error or its message is
            // null.
            defaultfeaturedcontentrepository.hotSpotState = Resource.error(defaultfeaturedcontentrepository.hotSpotState, message == null ? "" : message, false);
        }
        // onComplete runs after both success and failure, so callers are always notified.
        this.$onComplete.invoke();
        return uv.p_2.a;
    }
}
