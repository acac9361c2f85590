package publications.hub;

import app.accounts.InvokeHelpersKt;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceMapper implements xu.i_2 {

    // Selects which of the two mappings this instance applies.
    public final int kind;
    public final hw.l_2 source;

    public ServiceMapper(
        int kind,
        hw.l_2 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object apply(Object obj) {
        // Only kind 0 yields tu.e_2. Every other value, negatives included, takes the Service
        // cast, which throws ClassCastException if the result is not a Service.
        switch (kind) {
            case 0: {
                return (tu.e_2) InvokeHelpersKt.invokeWithChecks(source, "$tmp0", obj, "p0", obj);
            }
            default: {
                return (Service) InvokeHelpersKt.invokeWithChecks(source, "$tmp0", obj, "p0", obj);
            }
        }
    }
}
