package app.providers;

import radio.RadioRequestHelper;
import session.SessionInfo;

/**
 * The purchase flow's subscription account source: the request helper that asks the server,
 * together with the session it asks for.
 */
public final class CombinedWrapper {
    public final RadioRequestHelper requestHelper;
    public final SessionInfo sessionInfo;

    public CombinedWrapper(RadioRequestHelper requestHelper, SessionInfo sessionInfo) {
        this.requestHelper = requestHelper;
        this.sessionInfo = sessionInfo;
    }
}
