package viewmodel;

import app.events2.UserSubscriptionLoadedEvent;
import app.publications.viewmodel.PublicationsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The onboarding picker's handler of a bus event. The subscription status was read, so the sections that depend on it are built again.
 */
public final class SubscriptionEventHandler implements Function1<UserSubscriptionLoadedEvent, Unit> {
    private final PublicationsViewModel viewModel;

    public SubscriptionEventHandler(PublicationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(UserSubscriptionLoadedEvent event) {
        viewModel.loadHome();
        return Unit.INSTANCE;
    }
}
