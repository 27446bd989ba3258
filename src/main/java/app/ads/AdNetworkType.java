/*
 * Ad networks, each carrying a fixed numeric code from 1 to 3.
 */
package app.ads;

public enum AdNetworkType {
    ADMOB(1), FB(2), ADSENSE(3);
    int code;

    AdNetworkType(int code) {
        this.code = code;
    }
}
