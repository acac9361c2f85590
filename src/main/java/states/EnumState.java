package states;

import java.util.Set;

import listeners.SearchDismissListener;

/**
 * A state read from a listener together with every value it can take: all constants of an enum
 * state, or the single value of any other state.
 */
public final class EnumState<T> {
    public final SearchDismissListener listener;
    public final Set<T> states;

    public EnumState(SearchDismissListener listener, Set<T> states) {
        this.listener = listener;
        this.states = states;
    }
}
