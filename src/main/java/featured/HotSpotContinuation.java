/*
 * Saved state for a suspended call of getHotSpotFeaturedPublications on a
 * DefaultFeaturedContentRepository. When resumed, it keeps the delivered value in result and calls
 * that method again with itself, so the suspended call continues where it stopped.
 */
package featured;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.evsanor.pressreader.android.v3.featured.data.DefaultFeaturedContentRepository", f = "DefaultFeaturedContentRepository.kt", l = {64}, m = "getHotSpotFeaturedPublications")
public final class HotSpotContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlin.jvm.functions.Function0 callback;

    public int label;

    public Object result;

    public final DefaultFeaturedContentRepository repository;

    public DefaultFeaturedContentRepository savedRepository;

    public HotSpotContinuation(DefaultFeaturedContentRepository repository, kotlin.coroutines.Continuation<? super HotSpotContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Setting the high bit of label follows the Kotlin suspend-function convention of marking
        // a continuation as resumed rather than starting a new call.
        this.label = 0x80000000 | this.label;
        return this.repository.getHotSpotFeaturedPublications(null, this);
    }
}
