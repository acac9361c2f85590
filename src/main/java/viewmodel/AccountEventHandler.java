package viewmodel;

import app.events2.AuthEvent;
import app.publications.viewmodel.PublicationsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The onboarding picker's handler of a bus event. The sign-in or the services' catalogs changed, so the picker forgets what it loaded and loads again.
 */
public final class AccountEventHandler implements Function1<AuthEvent, Unit> {
    private final PublicationsViewModel viewModel;

    public AccountEventHandler(PublicationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(AuthEvent event) {
        viewModel.clearState();
        viewModel.loadHome();
        return Unit.INSTANCE;
    }
}
