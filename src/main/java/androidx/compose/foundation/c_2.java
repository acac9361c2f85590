package androidx.compose.foundation;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.graphics.Shape;

import androidx.compose.ui.platform.InspectableValueKt;
import kotlin.jvm.functions.Function1;

public final class c_2 {
    /**
     * Chains a BackgroundElement built from color and shape onto modifier with then.
     */
    public static final Modifier a(Modifier modifier, long color, Shape shape) {
        Function1 inspectorInfo = InspectableValueKt.getNoInspectorInfo();
        return modifier.then(new BackgroundElement(color, shape, inspectorInfo));
    }
}
