/*
 * Abstract base with a flag starting false, a copy-on-write Cancellable list and a callback;
 * subclasses implement a().
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class n_2 {
    public kotlin.jvm.functions.Function0<kotlin.Unit> c;
    public boolean a = false;
    public final CopyOnWriteArrayList<Cancellable> b = new CopyOnWriteArrayList<>();

    public abstract void a();
}
