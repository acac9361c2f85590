package loginproviders;

/**
 * Stand-in for the Financial Times sign-in (see SignInStandIn): never available.
 */
public final class FinancialTimesProvider extends SignInStandIn {
    public FinancialTimesProvider(String id, String title, String subtitle) {
        super(id, title, subtitle, 3002);
    }
}
