package app.di3;

import android.content.Context;

import app.branding.BrandingManager;
import app.dalravan.DalraVanConfigurationRemoteDataSource;
import app.debug.FlagStore;
import app.debug.MirovikSettingsManager;
import app.config.AppConfiguration;
import app.featured.remote.FeaturedContentRemoteDataSource;
import app.network.AppServices;
import app.settings.dialogs.MirovikController;
import app.subscription.SubscriptionService;

import com.braze.Braze;

import featured.DefaultFeaturedContentRepository;
import featured.FeaturedContentRepository;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The cache module of DaggerAppComponent: the sponsor's branding, the Braze client, the Mirovik
 * switch and the featured content. Its CancelAuthListener_Provide*Factory classes call these methods.
 */
public final class CancelAuthListener {

    /** The hotspot branding, loaded from the sponsor's configuration on the server. */
    public BrandingManager provideBrandingManager(DalraVanConfigurationRemoteDataSource remoteDataSource, MirovikController mirovikController) {
        return new BrandingManager(remoteDataSource);
    }

    public Braze provideBraze(Context context) {
        return Braze.Companion.getInstance(context);
    }

    /** The Mirovik on/off state, kept by the MirovikController. */
    public FlagStore provideMirovikStatus(MirovikController mirovikController) {
        return new MirovikSettingsManager(mirovikController);
    }

    /** The content server's JSON service, created from the app's network services. */
    public SubscriptionService provideSearchTelemetry(AppServices appServices) {
        return appServices.createService(SubscriptionService.class);
    }

    /** The featured content, with its own subscription to the hotspot account. */
    public FeaturedContentRepository providePublicationSearchRepository(FeaturedContentRemoteDataSource remoteDataSource,
            AppConfiguration appConfiguration, MirovikController mirovikController) {
        return new DefaultFeaturedContentRepository(remoteDataSource, appConfiguration, mirovikController, new CompositeDisposable());
    }
}
