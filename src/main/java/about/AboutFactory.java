package about;

import app.config.AppConfiguration;
import app.config.GeneralInfo;
import com.evsanor.pressreader.android.ui.about.AboutViewModel;

import javax.inject.Provider;

/**
 * Creates the About screen's {@link AboutViewModel} from the app's general info (its version) and
 * its configuration (the about texts and buttons).
 */
public final class AboutFactory implements dagger.internal.Factory<AboutViewModel> {
    private final Provider<GeneralInfo> generalInfoProvider;
    private final Provider<AppConfiguration> configProvider;

    public AboutFactory(Provider<GeneralInfo> generalInfoProvider, Provider<AppConfiguration> configProvider) {
        this.generalInfoProvider = generalInfoProvider;
        this.configProvider = configProvider;
    }

    @Override
    public AboutViewModel get() {
        return new AboutViewModel(generalInfoProvider.get(), configProvider.get());
    }
}
