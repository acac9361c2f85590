package listeners;

import androidx.lifecycle.LiveData;

/**
 * The search box's dismiss state as a listener sees it: the observed state and the label it is
 * shown under; a null label means the state's own class name is used.
 */
public final class SearchDismissListener {
    public final LiveData<?> state;
    public final String label;

    public SearchDismissListener(LiveData<?> state, String label) {
        this.state = state;
        this.label = label;
    }
}
