/*
 * RxJava Predicate that delegates each test to a Kotlin Function1 and unboxes its result.
 */
package app.reading.helpers;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Predicate;

public final class ArticleToolsPredicate implements Predicate {

    public final Function1 function;

    public ArticleToolsPredicate(Function1 function) {
        this.function = function;
    }

    @Override
    public final boolean test(Object p0) {
        // The function must return a non-null Boolean, because both the cast and the unboxing fail
        // otherwise.
        return (Boolean) function.invoke(p0);
    }

}
