package catalog;

import android.content.Context;
import android.widget.Toast;

import app.accounts.InvokeHelpersKt;
import app.articlepreview.GiftViewHolder;

import kotlin.jvm.functions.Function1;

import java.util.List;

import navigation.NavigationController;

import io.reactivex.SingleSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

// Serves as an error consumer and, selected by kind, as one of several mapping functions.
public final class ErrorToastConsumer implements Function, Consumer {
    public final int kind;
    public final Object target;

    public ErrorToastConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object throwable) {
        // target must be a GiftViewHolder here, while apply() casts it to Function1; a mismatch throws
        // ClassCastException.
        Throwable th = (Throwable) throwable;
        GiftViewHolder vh = (GiftViewHolder) this.target;
        vh.dismissProgress();

        Context context = vh.itemView.getContext();
        // The toast is shown with the activity resolved from the item view's context.
        Context activity = NavigationController.ActivityResolver.resolve(context);
        String message = th.getLocalizedMessage();

        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public Object apply(Object value) {
        // kind 0 casts the result to String and 1 casts it to List; any other value casts it to
        // SingleSource.
        switch (kind) {
            case 0:
                return (String) InvokeHelpersKt.invokeWithChecks((Function1) target, "$tmp0", value, "p0", value);
            case 1:
                return (List) InvokeHelpersKt.invokeWithChecks((Function1) target, "$tmp0", value, "p0", value);
            default:
                return (SingleSource) InvokeHelpersKt.invokeWithChecks((Function1) target, "$tmp0", value, "p0", value);
        }
    }
}
