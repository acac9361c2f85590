package functions;

import io.reactivex.functions.Consumer;

/**
 * An RxJava consumer of any value, for the callbacks that take untyped results.
 */
public interface Consumer2 extends Consumer<Object> {

    @Override
    void accept(Object value);
}
