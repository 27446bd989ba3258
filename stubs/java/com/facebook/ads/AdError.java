/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): why an ad did not
 * load.
 */
package com.facebook.ads;

public class AdError {
    static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");
    static final AdError INVALID_PLACEMENT = new AdError(1011, "Placement id is empty");

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
