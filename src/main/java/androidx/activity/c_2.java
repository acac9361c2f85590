package androidx.activity;

public final class c_2 implements kotlin.jvm.functions.Function0 {

    public final ComponentActivity b;

    public c_2(ComponentActivity owner) {
        this.b = owner;
    }

    /**
     * Each call runs ComponentActivity.s again on the owner given at construction.
     */
    @Override
    public final Object invoke() {
        return ComponentActivity.s(this.b);
    }
}
