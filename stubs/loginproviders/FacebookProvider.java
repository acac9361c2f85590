package loginproviders;

/**
 * Stand-in for the Facebook sign-in (see SignInStandIn): never available.
 */
public final class FacebookProvider extends SignInStandIn {
    /** Whether the app has a Facebook app id; set by SocialLoginProviders. */
    public boolean enabled;

    public FacebookProvider() {
        super("facebook", "Facebook", "Facebook", 64206);
    }
}
