package app.books.catalog;

import app.accounts.InvokeHelpersKt;

import app.auth.AuthorizationController;

public final class FunctionAdapter3 implements io.reactivex.functions.Function, AuthorizationController.CloseListener {
    public final Object function;

    /**
     * The function is kept as Object and cast to kotlin.jvm.functions.Function1 only in apply, so a wrong type fails at
     * call time, not at construction.
     */
    public FunctionAdapter3(Object obj) {
        this.function = obj;
    }

    @Override
    public Object apply(Object obj) {
        return (io.reactivex.SingleSource) InvokeHelpersKt.invokeWithChecks((kotlin.jvm.functions.Function1) this.function, "$tmp0", obj, "p0", obj);
    }
}
