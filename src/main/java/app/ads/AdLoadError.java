package app.ads;

/**
 * Why a network or the chain gave no ad: a message and the network's error code.
 */
public final class AdLoadError {
    public final String message;
    /**
     * The code is text, so codes that are not numbers fit as well.
     */
    public final String code;

    public AdLoadError(String message, String code) {
        this.message = message;
        this.code = code;
    }
}
