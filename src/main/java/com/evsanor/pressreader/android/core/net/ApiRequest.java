package com.evsanor.pressreader.android.core.net;

import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.util.Locale;

import io.reactivex.Single;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A call to the REST service of a content server: the address is the service's server (or the
 * given base) plus the path and the query parameters; the answer is parsed as JSON. The call runs
 * when the returned Single is subscribed to. The account's token goes in the Authorization
 * header; a status other than 2xx fails the Single with a ResponseException.
 */
public class ApiRequest {
    private static final OkHttpClient client = new OkHttpClient();

    /** Where requests go whose service names no server: the content server this app is set up for. */
    public static String serverUrl = System.getProperty("app.server.url", "http://localhost:8080");

    public final Service service;

    /** The address being built; more query parameters may be appended to it. */
    public final Uri.Builder uriBuilder;

    /** The HTTP method; GET unless set. */
    public String method = "GET";

    /** The request body, sent as is; null for none. */
    public String body;

    public String contentType = "application/json; charset=utf-8";

    /** Sends the account's token; on by default. */
    public boolean authorized = true;

    /** Sends the account's token even when authorized is off. */
    public boolean requiresAuth;

    /** The token sent in place of the service's; null sends the service's own. */
    public String accessToken;

    /** The address already carries the access token (a signed link), so none goes in the header. */
    private boolean tokenAppended;

    public boolean isTokenAppended() {
        return tokenAppended;
    }

    public void setTokenAppended(boolean tokenAppended) {
        this.tokenAppended = tokenAppended;
    }

    /** Sends the account's token: the same switch as authorized. */
    public boolean isRequiresToken() {
        return authorized;
    }

    public void setRequiresToken(boolean requiresToken) {
        this.authorized = requiresToken;
    }

    public ApiRequest(Service service, String path) {
        this(service, null, path);
    }

    public ApiRequest(Service service, String baseUrl, String path) {
        this(service, Uri.parse(resolveBase(service, baseUrl)).buildUpon().appendEncodedPath(trimSlash(path)).build());
    }

    public ApiRequest(Service service, Uri uri) {
        this.service = service;
        this.uriBuilder = uri.buildUpon();
        this.accessToken = service != null ? service.authId : null;
    }

    private static String resolveBase(Service service, String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        if (service != null && !TextUtils.isEmpty(service.baseUrl)) {
            return service.baseUrl;
        }
        return serverUrl;
    }

    private static String trimSlash(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    public void addQueryParameter(String name, String value) {
        uriBuilder.appendQueryParameter(name, value);
    }

    public String buildUrl() {
        return uriBuilder.build().toString();
    }

    /** Fetches the resource; a request with a body is posted, since a GET carries none. */
    public Single<JsonElement> get() {
        return execute();
    }

    public Single<JsonElement> post() {
        method = "POST";
        return execute();
    }

    public Single<JsonElement> put() {
        method = "PUT";
        return execute();
    }

    /** Sends the request with the current method when subscribed to. */
    public Single<JsonElement> execute() {
        return Single.fromCallable(this::call);
    }

    private JsonElement call() throws Exception {
        String requestMethod = "GET".equals(method) && body != null ? "POST" : method;
        RequestBody requestBody = body != null
                ? RequestBody.create(body, MediaType.parse(contentType))
                : ("GET".equals(requestMethod) || "DELETE".equals(requestMethod) ? null : RequestBody.create(new byte[0], null));
        Request.Builder builder = new Request.Builder()
                .url(buildUrl())
                .method(requestMethod, requestBody)
                .header("Accept", "application/json")
                .header("Accept-Language", getAcceptLanguage(Locale.getDefault()));
        String token = accessToken != null ? accessToken : (service != null ? service.authId : null);
        if ((authorized || requiresAuth) && !tokenAppended && !TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : "";
            if (!response.isSuccessful()) {
                throw new ResponseException(response.code(), TextUtils.isEmpty(text) ? response.message() : text);
            }
            return TextUtils.isEmpty(text) ? JsonNull.INSTANCE : JsonParser.parseString(text);
        }
    }

    /** The Accept-Language value for the locale, e.g. "fr-CA,fr;q=0.9" or "en". */
    public static String getAcceptLanguage(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return language;
        }
        return language + "-" + country + "," + language + ";q=0.9";
    }
}
