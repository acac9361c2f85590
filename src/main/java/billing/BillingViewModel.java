package billing;

import androidx.lifecycle.ViewModel;

/**
 * The billing screen's view model. It needs nothing from the component, so its factory is shared.
 */
public final class BillingViewModel extends ViewModel {
}
