/*
 * Registers the login providers this build and device support with a UiProviderManager. Three are
 * conditional: the Play services provider depends on the availability check, and the Facebook and
 * Twitter providers depend on their app id string resources being non-empty. The remaining four
 * are registered on every call, after the conditional ones.
 */
package app.auth2;

import android.content.Context;
import android.text.TextUtils;

import com.evsanor.bp.android.R;

import app.books.catalog.UiProviderManager;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import loginproviders.DefaultProvider;
import loginproviders.FacebookProvider;
import loginproviders.FinancialTimesProvider;
import loginproviders.OpenIdConnectProvider;
import loginproviders.PlayServicesProvider;
import loginproviders.SystemShareProvider;
import loginproviders.TwitterProvider;

public final class SocialLoginProviders {

    public static void addDefaultProviders(Context context, UiProviderManager manager) {
        // 0 means Google Play services are available on this device
        if (com.google.android.gms.common.GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
            manager.registerProvider(new PlayServicesProvider());
        }

        // An empty facebook_app_id resource leaves this provider out entirely. A non-empty one
        // registers it with enabled already set to true.
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            FacebookProvider facebookProvider = new FacebookProvider();
            facebookProvider.enabled = true;
            manager.registerProvider(facebookProvider);
        }

        // The same empty-resource rule as above applies to twitter_app_id. The provider's labels
        // come from two string resources.
        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            TwitterProvider twitterProvider = new TwitterProvider("twitter",
                    context.getString(R.string.auth_twitter),
                    context.getString(R.string.onboarding_authorization_twitter));
            // A new TwitterAuthConfig is attached before registration, so the provider already
            // holds a config once the manager has it.
            twitterProvider.authConfig = new TwitterAuthConfig();
            manager.registerProvider(twitterProvider);
        }

        manager.registerProvider(new SystemShareProvider(context));
        manager.registerProvider(new FinancialTimesProvider("ft", "Financial Times", "Financial Times"));
        manager.registerProvider(new DefaultProvider());
        manager.registerProvider(new OpenIdConnectProvider("openidconnect", "openidconnect", "openidconnect"));
    }
}
