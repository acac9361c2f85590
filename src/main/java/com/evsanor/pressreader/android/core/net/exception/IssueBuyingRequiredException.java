package com.evsanor.pressreader.android.core.net.exception;

/**
 * The content can be read only after its issue is bought. The reader then offers the purchase
 * instead of reporting an error.
 */
public class IssueBuyingRequiredException extends ResponseException {

    public IssueBuyingRequiredException(int code, String message) {
        super(code, message);
    }
}
