package loginproviders;

/**
 * Stand-in for the default external sign-in (see SignInStandIn): never available.
 */
public final class DefaultProvider extends SignInStandIn {
    public DefaultProvider() {
        super("default", "default", "default", 3003);
    }
}
