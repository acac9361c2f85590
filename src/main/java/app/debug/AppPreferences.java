/*
 * Declares a broad preference contract: many boolean state queries, boolean and int setters, int
 * reads such as mode, level, retry count, version, priority and count, string reads such as name,
 * token and summary, a cache directory, and persistence or clearing operations like commit, apply,
 * load, reset, resetAll, clearAll, clearCache and clearOverrides. Only a few setters have a
 * matching getter here: mode, compact, locked, auto refresh and cache directory. The interface
 * itself fixes no call order between setters and commit, apply or load.
 */
package app.debug;

import java.io.File;
import java.util.ArrayList;

public interface AppPreferences {
    boolean isDirty();

    void setDebugFlag(boolean debugFlag);

    String getName();

    void setSelected(boolean selected);

    String getToken();

    void setOnline(boolean online);

    void setNotified(boolean notified);

    void commit();

    boolean isValid();

    void setMode(int mode);

    void clearAll();

    void reset();

    String getSummary();

    void setActive(boolean active);

    boolean isFirstRun();

    boolean isLocked();

    boolean isExpired();

    /**
     * Returns a raw ArrayList, so callers must cast elements themselves; the same holds for
     * getEntries.
     */
    ArrayList getNames();

    boolean isPaused();

    boolean isNew();

    String getStringValue();

    boolean isSaved();

    int getRetryCount();

    boolean isEnabled();

    boolean isLoaded();

    boolean isOptIn();

    void resetAll();

    void setLabel(String str);

    boolean isCompact();

    int getCount();

    boolean isChanged();

    boolean isAllowed();

    void setShowDialog(boolean showDialog);

    boolean isBlocked();

    void setLocked(boolean locked);

    boolean isTrusted();

    File getCacheDir();

    boolean isTablet();

    void setLevel(int level);

    boolean isOffline();

    boolean isEmpty();

    void apply();

    boolean hasDialog();

    boolean isRequired();

    boolean isDebugEnabled();

    boolean isPremium();

    void putValue(String str, String str2);

    boolean isAvailable();

    boolean isCached();

    void setAutoRefresh(boolean autoRefresh);

    int getVersion();

    void clearCache();

    void setPosition(int position);

    boolean isReady();

    boolean isAutoRefresh();

    void setShown(boolean shown);

    void load();

    void setIndex(int index);

    void clearOverrides();

    int getPriority();

    int getMode();

    boolean isConnected();

    boolean isMigrated();

    boolean isSupported();

    ArrayList getEntries();

    void setCompact(boolean compact);

    boolean isSynced();

    boolean isVisible();

    void setCacheDir(File f);
}
