/*
 * Adapts a Kotlin function held in target into an RxJava Function. kind only chooses the type the
 * result is cast to: ObservableSource for 0, kotlin.Pair for 1, and AffiliationHolder otherwise.
 */
package app.books;

import app.account.AffiliationHolder;
import app.account.OrderHelper;
import app.accounts.InvokeHelpersKt;

public final class SwitchFunction implements io.reactivex.functions.Function, OrderHelper.OrderListener {
    public final int kind;
    public final Object target;

    public SwitchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 0:
            {
                // Every branch makes the same call with the same argument. A result of the wrong
                // type for the chosen kind fails the cast with ClassCastException.
                return (io.reactivex.ObservableSource) InvokeHelpersKt.invokeWithChecks((kotlin.jvm.functions.Function1) target, "$tmp0", value, "p0", value);
            }
            case 1:
            {
                return (kotlin.Pair) InvokeHelpersKt.invokeWithChecks((kotlin.jvm.functions.Function1) target, "$tmp0", value, "p0", value);
            }
            default:
            {
                return (AffiliationHolder) InvokeHelpersKt.invokeWithChecks((kotlin.jvm.functions.Function1) target, "$tmp0", value, "p0", value);
            }
        }
    }
}
