/*
 * Stand-in for the Treasure Data Android SDK, which no registry serves: the shared instance keeps
 * each event in memory, with the details it was told to append, and an upload only marks the
 * pending events as uploaded; nothing is sent over the network.
 */
package com.treasuredata.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class TreasureData {

    /** One event: the database and table it was added to and its columns. */
    public static final class Event {
        public final String database;
        public final String table;
        public final Map<String, Object> record;

        Event(String database, String table, Map<String, Object> record) {
            this.database = database;
            this.table = table;
            this.record = record;
        }
    }

    /**
     * This stub only stores the key and never uses it, unlike the Treasure Data SDK, which
     * encrypts the events it buffers on the device with it.
     */
    private static String encryptionKey;
    private static boolean loggingEnabled = true;
    private static TreasureData sharedInstance;

    private final Context context;
    private final String apiEndpoint;
    /**
     * This stub makes a new random id for each instance, so it changes with every
     * initializeSharedInstance, unlike the SDK, which keeps its id across launches.
     */
    private final String uniqId = UUID.randomUUID().toString();
    private String defaultDatabase;
    private String defaultTable;
    private boolean appendUniqId;
    private boolean appendModelInformation;
    private boolean appendAppInformation;
    private boolean appendLocaleInformation;
    private final List<Event> pendingEvents = new ArrayList<>();
    private final List<Event> uploadedEvents = new ArrayList<>();

    private TreasureData(Context context, String apiEndpoint) {
        this.context = context;
        this.apiEndpoint = apiEndpoint;
    }

    public static void initializeEncryptionKey(String key) {
        encryptionKey = key;
    }

    public static void disableLogging() {
        loggingEnabled = false;
    }

    public static synchronized void initializeSharedInstance(Context context, String apiEndpoint) {
        sharedInstance = new TreasureData(context, apiEndpoint);
    }

    /** Throws until initializeSharedInstance has been called. */
    public static synchronized TreasureData sharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("TreasureData.initializeSharedInstance was not called");
        }
        return sharedInstance;
    }

    public void setDefaultDatabase(String database) {
        defaultDatabase = database;
    }

    public void setDefaultTable(String table) {
        defaultTable = table;
    }

    public void enableAutoAppendUniqId() {
        appendUniqId = true;
    }

    public void enableAutoAppendModelInformation() {
        appendModelInformation = true;
    }

    public void enableAutoAppendAppInformation() {
        appendAppInformation = true;
    }

    public void enableAutoAppendLocaleInformation() {
        appendLocaleInformation = true;
    }

    /** A null table means the default table. */
    public synchronized void addEvent(String table, Map<String, ?> record) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(record);
        if (appendUniqId) {
            row.put("uuid", uniqId);
        }
        if (appendModelInformation) {
            row.put("device_model", Build.MODEL);
            row.put("os_version", Build.VERSION.RELEASE);
        }
        if (appendAppInformation) {
            row.put("app_package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                row.put("app_version", info.versionName);
            } catch (Exception e) {
                row.put("app_version", null);
            }
        }
        if (appendLocaleInformation) {
            row.put("locale", Locale.getDefault().toString());
        }
        Event event = new Event(defaultDatabase, table != null ? table : defaultTable, row);
        pendingEvents.add(event);
        if (loggingEnabled) {
            Log.d("TreasureData", event.database + "." + event.table + " " + row);
        }
    }

    public synchronized void uploadEvents() {
        uploadedEvents.addAll(pendingEvents);
        pendingEvents.clear();
    }

    /** The events added and not uploaded yet, oldest first. */
    public synchronized List<Event> getPendingEvents() {
        return Collections.unmodifiableList(new ArrayList<>(pendingEvents));
    }

    /** The events that uploadEvents has taken, oldest first. */
    public synchronized List<Event> getUploadedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(uploadedEvents));
    }
}
