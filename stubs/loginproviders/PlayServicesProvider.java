package loginproviders;

/**
 * Stand-in for the Google Play services sign-in (see SignInStandIn): never available.
 */
public final class PlayServicesProvider extends SignInStandIn {
    public PlayServicesProvider() {
        super("google", "Google", "Google", 9001);
    }
}
