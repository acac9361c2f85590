package publications.hub;

import app.accounts.InvokeHelpersKt;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceMapper implements io.reactivex.functions.Function {

    // Selects which of the two mappings this instance applies.
    public final int kind;
    public final kotlin.jvm.functions.Function1 source;

    public ServiceMapper(
        int kind,
        kotlin.jvm.functions.Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object apply(Object obj) {
        // Only kind 0 yields io.reactivex.CompletableSource. Every other value, negatives included, takes the Service
        // cast, which throws ClassCastException if the result is not a Service.
        switch (kind) {
            case 0: {
                return (io.reactivex.CompletableSource) InvokeHelpersKt.invokeWithChecks(source, "$tmp0", obj, "p0", obj);
            }
            default: {
                return (Service) InvokeHelpersKt.invokeWithChecks(source, "$tmp0", obj, "p0", obj);
            }
        }
    }
}
