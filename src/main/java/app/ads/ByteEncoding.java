package app.ads;

import android.util.Base64;

/**
 * Bytes to text and back (Base64 without line breaks), for XorCodec.
 */
public final class ByteEncoding {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Throws IllegalArgumentException on text that is not valid Base64.
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
