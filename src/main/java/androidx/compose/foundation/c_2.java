package androidx.compose.foundation;

import c1.i_2;

import i1.p3_2;

import y1.c2_2;
import y1.c2_2$a;

public final class c_2 {
    /**
     * Chains a BackgroundElement built from color and shape onto modifier with t.
     */
    public static final i_2 a(i_2 modifier, long color, p3_2 shape) {
        c2_2$a inspectorInfo = c2_2.a_6;
        return modifier.t(new BackgroundElement(color, shape, inspectorInfo));
    }
}
