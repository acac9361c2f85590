package com.evsanor.pressreader.android.core.net.exception;

/**
 * The server answered a request with an error: its status or result code and the text it sent.
 */
public class ResponseException extends Exception {
    public final int code;

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getStatusCode() {
        return code;
    }

    /** The server's own text for the error; may be null. */
    public String getServerMessage() {
        return getMessage();
    }
}
