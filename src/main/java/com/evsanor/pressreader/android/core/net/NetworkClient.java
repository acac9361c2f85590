package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import io.reactivex.Single;

/**
 * Sends JSON to the content server on behalf of a service (its address and access token); without
 * a service the request goes to the server address setting.
 */
public class NetworkClient {

    /** Posts [body] to [path] when subscribed to and hands back the parsed answer. */
    public Single<JsonElement> post(Service service, String path, JsonElement body) {
        ApiRequest request = new ApiRequest(service, path);
        request.body = body.toString();
        return request.post();
    }
}
