package androidx.compose.foundation;

import a0.j_2;

import c0.k_2;

import c2.i_2;

public final class f_2 extends a_2 {
    public final j_2 u;
    public final g_2 v;

    public f_2(k_2 interactionSource, boolean enabled, String onClickLabel, i_2 role, hw.a_2 onClick) {
        // The semantics and pointer-input nodes get the same enabled flag and onClick as the base
        // node. Both are attached with l1 and also kept in u and v.
        super(interactionSource, enabled, onClick);
        j_2 semanticsNode = new j_2();
        semanticsNode.o = enabled;
        semanticsNode.p = onClickLabel;
        semanticsNode.q = role;
        semanticsNode.r = onClick;
        // s and t on the semantics node always start null.
        semanticsNode.s = null;
        semanticsNode.t = null;
        l1(semanticsNode);
        this.u = semanticsNode;
        g_2 pointerInputNode = new g_2(enabled, interactionSource, onClick, t);
        l1(pointerInputNode);
        this.v = pointerInputNode;
    }
}
