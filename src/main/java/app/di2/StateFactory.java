/*
 * Builds an EnumState for a SearchDismissListener from its current state value, pairing the
 * listener with the set of values that state can take.
 */
package app.di2;

import java.util.Set;

import kotlin.jvm.internal.Reflection;

import listeners.SearchDismissListener;

import states.EnumState;


public final class StateFactory {

    /**
     * Returns null when the listener's current value is null. Otherwise, a constant of a
     * three-constant enum yields a three-element set.
     */
    public static final EnumState createEnumState(SearchDismissListener listener) {
        Object state = listener.state.getValue();
        EnumState enumState;

        if (state != null) {
            Object[] enumConstants = state.getClass().getEnumConstants();
            Set states;
            // Enum states expose all of their constants; any other state stands alone
            if (enumConstants == null || (states = kotlin.collections.ArraysKt.toSet(enumConstants)) == null) {
                states = kotlin.collections.SetsKt.setOf(state);
            }
            if (listener.label == null) {
                Reflection.getOrCreateKotlinClass(state.getClass()).getSimpleName();
            }
            enumState = new EnumState<>(listener, states);
        } else {
            enumState = null;
        }

        return enumState;
    }
}
