package loginproviders;

import android.content.Context;

/**
 * Stand-in for the system accounts sign-in (see SignInStandIn): never available.
 */
public final class SystemShareProvider extends SignInStandIn {
    public SystemShareProvider(Context context) {
        super("system", context.getPackageName(), context.getPackageName(), 3001);
    }
}
