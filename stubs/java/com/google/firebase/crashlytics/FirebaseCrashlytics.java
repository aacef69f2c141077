/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), written for this project.
 * No crash service: the collection switch and every recorded exception are kept in memory, and
 * tests read them with getCollectionEnabledCalls() and getRecordedExceptions().
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Boolean> collectionEnabledCalls = new ArrayList<>();
    private final List<Throwable> recordedExceptions = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabledCalls.add(enabled);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        recordedExceptions.add(throwable);
    }

    /** Each value passed to setCrashlyticsCollectionEnabled, oldest first. */
    public synchronized List<Boolean> getCollectionEnabledCalls() {
        return Collections.unmodifiableList(new ArrayList<>(collectionEnabledCalls));
    }

    /** Each exception passed to recordException, oldest first. */
    public synchronized List<Throwable> getRecordedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(recordedExceptions));
    }

    public synchronized void clearRecords() {
        collectionEnabledCalls.clear();
        recordedExceptions.clear();
    }
}
