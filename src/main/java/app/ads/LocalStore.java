package app.ads;

import android.content.Context;

/**
 * The report rows kept offline in the EventStore database, as ReportManager.setAppKey clears them:
 * rows written under the previous app key would never pass DbUtil.isValidRecord again.
 */
public final class LocalStore {
    private static volatile LocalStore instance;

    public final Object lock = new Object();
    private final EventStore store;

    private LocalStore(Context context) {
        store = new EventStore(context);
    }

    public static LocalStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalStore.class) {
                if (instance == null) {
                    // The application context is held so that the singleton keeps no activity
                    // alive.
                    instance = new LocalStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the rows of the three row kinds (1 event, 2 device, 3 operation: LogReporter).
     */
    public final void clear() {
        // Kinds 1 to 3 are every row kind LogReporter writes, so no report rows are left
        // afterwards.
        for (int tblVersion = 1; tblVersion <= 3; tblVersion++) {
            DbUtil.deleteRecords(store, tblVersion);
        }
    }
}
