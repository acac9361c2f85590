/*
 * Stand-in for Firebase Crashlytics, which no registry serves: it keeps the exceptions it is given
 * in memory and reports nothing over the network.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {

    private final List<Throwable> recordedExceptions = new ArrayList<>();

    public synchronized void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
    }

    /** The exceptions recorded so far, oldest first. */
    public synchronized List<Throwable> getRecordedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(recordedExceptions));
    }
}
