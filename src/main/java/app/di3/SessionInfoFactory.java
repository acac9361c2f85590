/*
 * Dagger factory that creates a new SessionInfo on each get() by copying eight fields of the
 * app-wide GeneralInfo.
 */
package app.di3;

import app.config.GeneralInfo;
import session.SessionInfo;

/**
 * Builds SessionInfo from the GeneralInfo held by AppContext.getInstance(), not from the stored
 * component.
 */
public final class SessionInfoFactory implements dagger.internal.Factory {
    public final Extra sourceComponent;

    public SessionInfoFactory(final Extra sourceComponent) {
        this.sourceComponent = sourceComponent;
    }

    @Override
    public final Object get() {
        Extra module = this.sourceComponent;
        // The stored module is only null-checked; a null one throws NullPointerException before
        // AppContext is read.
        module.getClass();
        // AppContext must already hold its GeneralInfo; a null generalInfo throws
        // NullPointerException on the next line.
        GeneralInfo instance = AppContext.getInstance().generalInfo;
        String name = instance.name;
        String model = instance.model;
        String deviceId = instance.deviceId;
        int code = instance.getCode();
        String platform = instance.platform;
        String language = instance.language;
        String version = instance.version;
        String build = instance.build;
        // Both of the first two arguments receive name; the rest follow SessionInfo's parameter
        // order, which differs from the order the fields are read above.
        return new SessionInfo(
                name,
                name,
                version,
                build,
                model,
                platform,
                deviceId,
                language,
                code
        );
    }
}
