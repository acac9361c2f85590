package app.connection;

/**
 * Watches the connection's speed for the radio player, one for the whole app graph.
 */
public final class ConnectionSpeedMonitor {
}
