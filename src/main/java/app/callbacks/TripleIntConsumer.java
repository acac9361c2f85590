package app.callbacks;

import app.bookopen.OpenBookHelper;
import app.accounts.InvokeHelpersKt;
import app.layout2.Article;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

// One target object serves as a page-size consumer, a mapping function or a predicate.
public final class TripleIntConsumer implements Predicate, Function, Consumer {
    public final Object target;

    public TripleIntConsumer(Object obj) {
        target = obj;
    }

    @Override
    public void accept(Object obj) {
        // Expects at least three ints, in the order width, height, length; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        int[] values = (int[]) obj;
        int width = values[0];
        int height = values[1];
        int length = values[2];
        ((Article) target).setPageSize(width, height, length);
    }

    @Override
    public Object apply(Object obj) {
        // apply and test need target to be an Function1.
        return (OpenBookHelper.OpenBookResult) InvokeHelpersKt.invokeWithChecks((Function1) target, "$tmp0", obj, "p0", obj);
    }

    @Override
    public boolean test(Object obj) {
        // A null result throws NullPointerException when unboxed to boolean.
        return (Boolean) InvokeHelpersKt.invokeWithChecks((Function1) target, "$tmp0", obj, "p0", obj);
    }
}
