package ui;

import app.accounts.InvokeHelpersKt;

import functions.ValueFunction;

import transform.Mapper;

public final class StringTransform implements Mapper {
    public final ValueFunction transform;

    public StringTransform(kotlin.jvm.functions.Function1 function) {
        this.transform = function;
    }

    @Override
    public final Object apply(Object obj) {
        return (String) InvokeHelpersKt.invokeWithChecks(this.transform, "", obj, "", obj);
    }
}
