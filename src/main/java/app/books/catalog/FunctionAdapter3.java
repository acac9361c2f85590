package app.books.catalog;

import app.accounts.InvokeHelpersKt;

import app.auth.AuthorizationController;

public final class FunctionAdapter3 implements xu.i_2, AuthorizationController.CloseListener {
    public final Object function;

    /**
     * The function is kept as Object and cast to hw.l_2 only in apply, so a wrong type fails at
     * call time, not at construction.
     */
    public FunctionAdapter3(Object obj) {
        this.function = obj;
    }

    @Override
    public Object apply(Object obj) {
        return (tu.v_2) InvokeHelpersKt.invoke((hw.l_2) this.function, "$tmp0", obj, "p0", obj);
    }
}
