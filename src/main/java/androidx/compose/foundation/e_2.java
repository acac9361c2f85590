/*
 * Builds click-handling modifiers for Compose. Method a puts a composed modifier made from a0.k0_2
 * over the indication and interaction source. It then adds hover and focus elements, which appear
 * only when enabled, and then a ClickableElement carrying the label, role and onClick. The result
 * is wrapped in inspectable wrappers that have no inspector info. Method b fills in defaults
 * through a bit mask and then delegates to a, while c builds a composed modifier from a0.i_2
 * instead.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.MutableInteractionSource;

import androidx.compose.ui.focus.FocusTargetNode;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.ProvidableCompositionLocal;

import kotlin.Unit;

import androidx.compose.ui.platform.InspectableValueKt;
import kotlin.jvm.functions.Function1;

public final class e_2 {
    // Chains indication, hover, focus and click handling into one modifier.
    public static final Modifier a(Modifier modifier, MutableInteractionSource interactionSource, Indication indication, boolean enabled, String onClickLabel, androidx.compose.ui.semantics.Role role, kotlin.jvm.functions.Function0<Unit> onClick) {
        Function1 inspectorInfo = InspectableValueKt.getNoInspectorInfo();
        Modifier emptyModifier = Modifier.Companion;
        ProvidableCompositionLocal indicationLocal = IndicationKt.getLocalIndication();
        a0.k0_2 indicationModifier = new a0.k0_2(indication, interactionSource);
        // When enabled is false the hover step chains Modifier.Companion, so no hover element is
        // added.
        Modifier hoverModifier = androidx.compose.ui.ComposedModifierKt.composed(Modifier.Companion, inspectorInfo, indicationModifier).then(enabled ? new HoverableElement(interactionSource) : emptyModifier);
        androidx.compose.ui.node.ModifierNodeElement focusableInspector = FocusableKt.a;
        a0.r_2 focusGroup = new a0.r_2(enabled, interactionSource);
        // A disabled call adds no FocusableElement or focus target.
        Modifier focusModifier = enabled ? new FocusableElement(interactionSource).then(FocusTargetNode.FocusTargetElement.b) : emptyModifier;
        // ClickableElement is chained last, after hover and focus, inside the wrapper built with
        // a0.r_2.
        return InspectableValueKt.inspectableWrapper(modifier, inspectorInfo, InspectableValueKt.inspectableWrapper(hoverModifier, focusGroup, FocusableKt.a.then(focusModifier)).then(new ClickableElement(interactionSource, enabled, onClickLabel, role, onClick)));
    }

    public static Modifier b(Modifier modifier, MutableInteractionSource interactionSource, Indication indication, boolean enabled, androidx.compose.ui.semantics.Role role, kotlin.jvm.functions.Function0 onClick, int mask) {
        // Bit 4 forces enabled to true and bit 16 clears role; a mask of 20 does both.
        // onClickLabel is always passed on as null.
        if ((mask & 4) != 0) {
            enabled = true;
        }
        if ((mask & 16) != 0) {
            role = null;
        }
        return a(modifier, interactionSource, indication, enabled, null, role, onClick);
    }

    public static Modifier c(Modifier modifier, kotlin.jvm.functions.Function0 onClick) {
        Function1 inspectorInfo = InspectableValueKt.getNoInspectorInfo();
        // These arguments fix enabled at true and pass null for the two middle values.
        a0.i_2 clickableModifier = new a0.i_2(true, null, null, onClick);
        return modifier.then(androidx.compose.ui.ComposedModifierKt.composed(Modifier.Companion, inspectorInfo, clickableModifier));
    }
}
