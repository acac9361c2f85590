package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class n_2 {
    public hw.a_2<uv.p_2> c;
    public boolean a = false;
    /**
     * Iteration sees a snapshot, so entries may be added or removed while iterating without
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<a_2> b = new CopyOnWriteArrayList<>();

    public abstract void a();
}
