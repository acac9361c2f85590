package androidx.compose.foundation;

import a0.h0_2;
import a0.j0_2;
import a0.k0_2;
import a0.r_2;

import androidx.compose.ui.focus.FocusTargetNode;

import c0.k_2;

import c1.i_2;

import q0.n3_2;

import uv.p_2;

import y1.c2_2;
import y1.c2_2$a;

public final class e_2 {
    // Chains indication, hover, focus and click handling into one modifier.
    public static final i_2 a(i_2 modifier, k_2 interactionSource, h0_2 indication, boolean enabled, String onClickLabel, c2.i_2 role, hw.a_2<p_2> onClick) {
        c2_2$a inspectorInfo = c2_2.a_6;
        i_2 emptyModifier = i_2.a_2.b;
        n3_2 indicationLocal = j0_2.a_6;
        k0_2 indicationModifier = new k0_2(indication, interactionSource);
        // When disabled, the hover and focus parts become the empty modifier. The ClickableElement
        // is still added and receives enabled.
        i_2 hoverModifier = new c1.e_2(inspectorInfo, indicationModifier).t(enabled ? new HoverableElement(interactionSource) : emptyModifier);
        x1.h0_2 focusableInspector = FocusableKt.a;
        r_2 focusGroup = new r_2(enabled, interactionSource);
        i_2 focusModifier = enabled ? new FocusableElement(interactionSource).t(FocusTargetNode.FocusTargetElement.b) : emptyModifier;
        // Order matters: hover, focus group, focusable, then clickable last in the chain.
        return c2_2.a(modifier, inspectorInfo, c2_2.a(hoverModifier, focusGroup, FocusableKt.a.t(focusModifier)).t(new ClickableElement(interactionSource, enabled, onClickLabel, role, onClick)));
    }

    /**
     * Bits of mask select defaults. Bit 4 forces enabled to true, bit 16 clears role, and other
     * bits are ignored. For example, mask 20 gives enabled true and role null. onClickLabel is
     * always null here.
     */
    public static i_2 b(i_2 modifier, k_2 interactionSource, n0.e_2 indication, boolean enabled, c2.i_2 role, hw.a_2 onClick, int mask) {
        if ((mask & 4) != 0) {
            enabled = true;
        }
        if ((mask & 16) != 0) {
            role = null;
        }
        return a(modifier, interactionSource, indication, enabled, null, role, onClick);
    }

    /**
     * Attaches an a0.i_2 built with true, two nulls and onClick.
     */
    public static i_2 c(i_2 modifier, hw.a_2 onClick) {
        c2_2$a inspectorInfo = c2_2.a_6;
        a0.i_2 clickableModifier = new a0.i_2(true, null, null, onClick);
        return modifier.t(new c1.e_2(inspectorInfo, clickableModifier));
    }
}
