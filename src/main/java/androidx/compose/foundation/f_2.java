/*
 * Assembles a clickable node from a ClickableSemanticsNode filled with the constructor arguments
 * and a g_2 node, attaching each through l1 and keeping them in u and v.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import androidx.compose.ui.semantics.Role;

public final class f_2 extends AbstractClickableNode {
    public final ClickableSemanticsNode u;
    public final g_2 v;

    public f_2(MutableInteractionSource interactionSource, boolean enabled, String onClickLabel, Role role, kotlin.jvm.functions.Function0 onClick) {
        super(interactionSource, enabled, onClick);
        ClickableSemanticsNode semanticsNode = new ClickableSemanticsNode();
        semanticsNode.o = enabled;
        semanticsNode.p = onClickLabel;
        semanticsNode.q = role;
        semanticsNode.r = onClick;
        semanticsNode.s = null;
        semanticsNode.t = null;
        l1(semanticsNode);
        this.u = semanticsNode;
        // t is an inherited field, read here after the super call has completed.
        g_2 pointerInputNode = new g_2(enabled, interactionSource, onClick, t);
        l1(pointerInputNode);
        this.v = pointerInputNode;
    }
}
