package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server answered a request with an error: its status or result code and the text it sent.
 */
public class ResponseException extends Exception {
    public final int code;
    /** The server's own text for the error; may be null. */
    public final String errorMessage;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
        this.errorMessage = message;
    }

    public int getStatusCode() {
        return code;
    }

    public String getServerMessage() {
        return errorMessage;
    }
}
