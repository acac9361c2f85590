package com.evsanor.pressreader.android.core.auth;

/**
 * Signing in or authorizing the device failed for a reason the user is told in the message.
 */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }

    public AuthorizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
