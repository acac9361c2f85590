package app.reading.helpers;

import com.google.gson.JsonArray;

import app.translation.CollectionDialog;

import kotlin.jvm.functions.Function1;

import tu.v_2;

import xu.e_2;
import xu.i_2;

/**
 * accept expects target to be a CollectionDialog and p0 a Throwable. apply calls target as a
 * Function1, and kind 0 casts its result to JsonArray, any other kind to v_2.
 */
public final class ResultAdapter implements i_2, e_2 {
    public final int kind;
    public final Object target;

    public ResultAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object p0) {
        Throwable error = (Throwable) p0;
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
        return (v_2) ((Function1) target).invoke(p0);
    }

}
