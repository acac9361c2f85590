package app.connection;

/**
 * Stateless: builds a new ConnectionSpeedMonitor on every get(); one instance
 * (InstanceHolder.INSTANCE) serves every component.
 */
public final class ConnectionSpeedMonitorFactory implements dagger.internal.Factory<ConnectionSpeedMonitor> {
    @Override
    public final ConnectionSpeedMonitor get() {
        return new ConnectionSpeedMonitor();
    }

    public static final class InstanceHolder {
        public static final ConnectionSpeedMonitorFactory INSTANCE = new ConnectionSpeedMonitorFactory();
    }
}
