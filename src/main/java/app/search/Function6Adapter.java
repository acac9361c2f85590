package app.search;

import io.reactivex.functions.Function6;

/**
 * Hands the six zipped values to a Kotlin six-argument function and returns its result.
 */
public final class Function6Adapter implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    private final kotlin.jvm.functions.Function6 function;

    public Function6Adapter(kotlin.jvm.functions.Function6 function) {
        this.function = function;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object apply(Object t1, Object t2, Object t3, Object t4, Object t5, Object t6) {
        return function.invoke(t1, t2, t3, t4, t5, t6);
    }
}
