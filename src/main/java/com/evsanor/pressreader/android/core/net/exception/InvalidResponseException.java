package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server's answer could not be used: it lacks what the request asked for.
 */
public class InvalidResponseException extends Exception {

    public InvalidResponseException(String message) {
        super(message);
    }
}
