package app.reading.helpers;

import com.google.gson.JsonArray;

import app.translation.CollectionDialog;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * accept expects target to be a CollectionDialog and throwable a Throwable. apply calls target as a
 * Function1, and kind 0 casts its result to JsonArray, any other kind to SingleSource.
 */
public final class ResultAdapter implements Function, Consumer {
    public final int kind;
    public final Object target;

    public ResultAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object throwable) {
        Throwable error = (Throwable) throwable;
        CollectionDialog dialog = (CollectionDialog) target;
        dialog.hideProgress();
        dialog.showError(error);
    }

    @Override
    public final Object apply(Object p0) {
        switch (kind) {
            case 0:
                return (JsonArray) ((Function1) target).invoke(p0);
        }
        return (SingleSource) ((Function1) target).invoke(p0);
    }

}
