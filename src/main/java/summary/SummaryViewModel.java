package summary;

import androidx.lifecycle.ViewModel;

/**
 * The summary screen's view model. It needs nothing from the component, so its factory is shared.
 */
public final class SummaryViewModel extends ViewModel {
}
