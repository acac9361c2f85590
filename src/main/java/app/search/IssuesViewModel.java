package app.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A failed publications request lists no publications.
 */
public final class IssuesViewModel implements io.reactivex.functions.Function<Throwable, List> {
    @Override
    public final List apply(Throwable error) {
        timber.log.Timber.Forest.d(error);
        return new ArrayList<>(0);
    }
}
