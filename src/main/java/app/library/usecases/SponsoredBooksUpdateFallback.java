package app.library.usecases;

import io.reactivex.Single;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A failed sponsored-books update is logged and the library goes on with its items.
 */
public final class SponsoredBooksUpdateFallback implements Function1<Throwable, Single<Unit>> {

    public static final SponsoredBooksUpdateFallback INSTANCE = new SponsoredBooksUpdateFallback();

    private SponsoredBooksUpdateFallback() {
    }

    @Override
    public Single<Unit> invoke(Throwable error) {
        logging.Logger.logError(error);
        return Single.just(Unit.INSTANCE);
    }
}
