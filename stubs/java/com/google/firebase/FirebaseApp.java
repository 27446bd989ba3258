/*
 * Stand-in for the Firebase app handle (Firebase is not served here): the default app, with data
 * collection on by default.
 */
package com.google.firebase;

public final class FirebaseApp {
    /** Whether this is the default app, whose data collection setting may change later. */
    public boolean c() {
        return true;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return true;
    }
}
