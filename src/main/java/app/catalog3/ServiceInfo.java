package app.catalog3;

/**
 * What the server tells about the service a sign-in token belongs to: its name and whether this
 * device is already authorized for it.
 */
public final class ServiceInfo {
    public final String serviceName;
    public final boolean authorized;

    public ServiceInfo(String serviceName, boolean authorized) {
        this.serviceName = serviceName;
        this.authorized = authorized;
    }
}
