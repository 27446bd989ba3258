package app.ads;

import android.os.Bundle;

/** Class to keep information about the install referrer */
public final class InstallReferrerDetails {

    public final Bundle bundle;

    /**
     * Holds the given Bundle by reference without copying it.
     */
    public InstallReferrerDetails(Bundle details) {
        bundle = details;
    }

    public final String getInstallReferrer() {
        // Returns null when the bundle has no install_referrer entry.
        return bundle.getString("install_referrer");
    }
}
