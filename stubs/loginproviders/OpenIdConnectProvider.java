package loginproviders;

/**
 * Stand-in for the OpenID Connect sign-in (see SignInStandIn): never available.
 */
public final class OpenIdConnectProvider extends SignInStandIn {
    public OpenIdConnectProvider(String id, String title, String subtitle) {
        super(id, title, subtitle, 3004);
    }
}
