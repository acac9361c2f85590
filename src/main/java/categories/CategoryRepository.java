package categories;

import app.account.ServiceReachability;
import app.config.AppConfiguration;
import app.settings.dialogs.MirovikController;

/**
 * The article categories' source for the analytics graph: it reads categories through the
 * category manager, from services that the reachability check lets through, under the app's
 * configuration and the reader's settings controller.
 */
public final class CategoryRepository {
    public final ServiceReachability reachability;
    public final MirovikController settingsController;
    public final AppConfiguration appConfiguration;
    public final CategoryManager categoryManager;

    public CategoryRepository(ServiceReachability reachability, MirovikController settingsController,
            AppConfiguration appConfiguration, CategoryManager categoryManager) {
        this.reachability = reachability;
        this.settingsController = settingsController;
        this.appConfiguration = appConfiguration;
        this.categoryManager = categoryManager;
    }
}
