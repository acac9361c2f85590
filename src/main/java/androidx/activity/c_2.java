package androidx.activity;

public final class c_2 implements hw.a_2 {

    public final f_2 b;

    public c_2(f_2 owner) {
        this.b = owner;
    }

    /**
     * Each call runs f_2.s again on the owner given at construction.
     */
    @Override
    public final Object invoke() {
        return f_2.s(this.b);
    }
}
