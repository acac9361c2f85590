package com.evsanor.pressreader.android.core.net.exception;

import android.os.Bundle;

/**
 * The account is already used on as many devices as it may be: the server's answer 201. The
 * extras carry what the device management screen opened from the error needs (the user name).
 */
public class DeviceLimitException extends ResponseException {

    public static final int CODE = 201;

    public final Bundle extras = new Bundle();

    public DeviceLimitException(String message) {
        super(CODE, message);
    }
}
