/*
 * Adapts a Kotlin one-argument function into an RxJava Function, invoking it on each value through
 * invokeWithChecks and casting the result to String.
 */
package ui;

import app.accounts.InvokeHelpersKt;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class StringTransform implements Function {
    public final Function1 transform;

    public StringTransform(Function1 function) {
        this.transform = function;
    }

    @Override
    public final Object apply(Object obj) {
        return (String) InvokeHelpersKt.invokeWithChecks(this.transform, "", obj, "", obj);
    }
}
