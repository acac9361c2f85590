package viewmodel;

import app.events2.PublicationFavoriteChanged;
import app.publications.viewmodel.PublicationsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The onboarding picker's handler of a bus event. A publication was picked or dropped (here or
 * elsewhere): its cell is shown again with its new state.
 */
public final class PublicationEventHandler implements Function1<PublicationFavoriteChanged, Unit> {
    private final PublicationsViewModel viewModel;

    public PublicationEventHandler(PublicationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(PublicationFavoriteChanged event) {
        viewModel.getNewspaperSubscriptions().setValue(event.getNewspaper());
        return Unit.INSTANCE;
    }
}
