package app.ads;

/**
 * Stands where the SDK's hidden strings are read. It decodes nothing: a hidden string stays as it
 * is written, so an empty literal stays empty.
 */
public final class StringDecoder {
    /**
     * Returns its argument unchanged, null included.
     */
    public static String decode(String encoded) {
        return encoded;
    }
}
