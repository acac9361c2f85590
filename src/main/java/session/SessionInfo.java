package session;

/**
 * The app and device values sent with a session: the app's name (twice: the client and the
 * product name), version and build, the device model, platform and id, the language and the
 * version code.
 */
public final class SessionInfo {
    public final String clientName;
    public final String productName;
    public final String version;
    public final String build;
    public final String model;
    public final String platform;
    public final String deviceId;
    public final String language;
    public final int code;

    public SessionInfo(String clientName, String productName, String version, String build, String model,
                       String platform, String deviceId, String language, int code) {
        this.clientName = clientName;
        this.productName = productName;
        this.version = version;
        this.build = build;
        this.model = model;
        this.platform = platform;
        this.deviceId = deviceId;
        this.language = language;
        this.code = code;
    }
}
