/*
 * Error fallback for Rx that ignores the error and emits a new empty list.
 */
package app.search;

import java.util.ArrayList;

public final class EmptyListOnError implements io.reactivex.functions.Function {
    @Override
    public final Object apply(Object error) {
        return new ArrayList<>(0);
    }
}
