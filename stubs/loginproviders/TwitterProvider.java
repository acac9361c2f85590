package loginproviders;

import com.twitter.sdk.android.core.TwitterAuthConfig;

/**
 * Stand-in for the Twitter sign-in (see SignInStandIn): never available.
 */
public final class TwitterProvider extends SignInStandIn {
    /** The app's Twitter keys. */
    public TwitterAuthConfig authConfig;

    public TwitterProvider(String id, String title, String subtitle) {
        super(id, title, subtitle, 140);
    }
}
