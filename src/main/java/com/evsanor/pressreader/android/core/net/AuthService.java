package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;

/**
 * The account's sign-in token as the API sends it: the service's auth id, the same value an
 * {@link ApiRequest} puts in its Authorization header.
 */
public final class AuthService {

    private AuthService() {
    }

    /** The token of service, or null when there is no service or it has no token. */
    public static String getAuthToken(Service service) {
        return service != null ? service.authId : null;
    }
}
