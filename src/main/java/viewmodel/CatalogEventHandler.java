package viewmodel;

import app.events2.CatalogItems;
import app.publications.viewmodel.PublicationsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The onboarding picker's handler of a bus event. The catalog's items were loaded, so the picker's list is built again from them.
 */
public final class CatalogEventHandler implements Function1<CatalogItems, Unit> {
    private final PublicationsViewModel viewModel;

    public CatalogEventHandler(PublicationsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(CatalogItems event) {
        viewModel.loadHome();
        return Unit.INSTANCE;
    }
}
