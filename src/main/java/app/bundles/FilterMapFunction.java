package app.bundles;

import app.accounts.InvokeHelpersKt;

import java.util.List;

/**
 * test() ignores kind, and the function must return a Boolean; a null result throws on unboxing.
 * apply() casts to List for kind 1, otherwise to io.reactivex.SingleSource.
 */
public final class FilterMapFunction implements io.reactivex.functions.Predicate, io.reactivex.functions.Function {
    public final kotlin.jvm.functions.Function1 delegate;
    public final int kind;

    public FilterMapFunction(int kind, kotlin.jvm.functions.Function1 function1) {
        this.kind = kind;
        this.delegate = function1;
    }

    @Override
    public boolean test(Object p0) {
        return (Boolean) InvokeHelpersKt.invokeWithChecks(delegate, "$tmp0", p0, "p0", p0);
    }

    @Override
    public Object apply(Object p0) {
        switch (this.kind) {
            case 1:
                return (List) InvokeHelpersKt.invokeWithChecks(delegate, "$tmp0", p0, "p0", p0);
            default:
                return (io.reactivex.SingleSource) InvokeHelpersKt.invokeWithChecks(delegate, "$tmp0", p0, "p0", p0);
        }
    }
}
