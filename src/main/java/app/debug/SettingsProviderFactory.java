package app.debug;

import app.di.debug.DebugModule;
import app.settings.dialogs.MirovikController;

/**
 * Creates a {@link MirovikSettingsManager} from the injected {@link MirovikController}.
 */
public final class SettingsProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<MirovikController> mirovikControllerProvider;

    public SettingsProviderFactory(DebugModule.DebugComponent.MirovikControllerProvider mirovikControllerProvider) {
        this.mirovikControllerProvider = mirovikControllerProvider;
    }

    /**
     * Every get builds a new MirovikSettingsManager around the controller the provider returns at
     * that moment; nothing is cached here.
     */
    @Override
    public final Object get() {
        MirovikController controller = mirovikControllerProvider.get();
        MirovikSettingsManager settingsManager = new MirovikSettingsManager(controller);
        return settingsManager;
    }
}
