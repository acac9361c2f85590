/*
 * Exposes one shared instance of a SettingsItemSource that declares no members of its own.
 */
package app.accounts;

import mvi.SettingsItemSource;

public final class DefaultSettingsItem implements SettingsItemSource {
    public static final DefaultSettingsItem INSTANCE = new DefaultSettingsItem();
}
