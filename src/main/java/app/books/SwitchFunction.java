package app.books;

import app.account.AffiliationHolder;
import app.account.OrderHelper;
import app.accounts.InvokeHelpersKt;

/**
 * Applies the target function to the value; kind only chooses the result cast, and any kind
 * besides 0 and 1 expects an AffiliationHolder.
 */
public final class SwitchFunction implements xu.i_2, OrderHelper.OrderListener {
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
                return (tu.o_2) InvokeHelpersKt.invokeWithChecks((hw.l_2) target, "$tmp0", value, "p0", value);
            }
            case 1:
            {
                return (uv.i_2) InvokeHelpersKt.invokeWithChecks((hw.l_2) target, "$tmp0", value, "p0", value);
            }
            default:
            {
                return (AffiliationHolder) InvokeHelpersKt.invokeWithChecks((hw.l_2) target, "$tmp0", value, "p0", value);
            }
        }
    }
}
