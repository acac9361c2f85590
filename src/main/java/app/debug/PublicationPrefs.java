/*
 * Declares debug publication controls: server mode by name or index, service names, e-ink and
 * debug toggles, and device reauthorization.
 */
package app.debug;

import java.util.List;

import kotlin.Unit;

public interface PublicationPrefs {
    void reauthorizeDevice();

    void setEinkMode(boolean einkMode);

    List<String> getServiceNames();

    void setServerMode(String serverMode);

    String getServerMode();

    int getServerModeIndex();

    void setDebugMode(boolean value);
}
