/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and passes ciphertext
 * around as uppercase hex. Key and IV are the UTF-8 bytes of the given strings, so their byte
 * lengths must suit AES: 16, 24 or 32 for the key and 16 for the IV. Any cipher failure is printed
 * and returned as null rather than thrown.
 */
package app.ads;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    public static String encryptToHex(String content, String key, String iv) throws UnsupportedEncodingException {
        byte[] result = encryptBytes(content.getBytes("utf-8"), key, iv);
        if (result == null) return null;

        StringBuilder hex = new StringBuilder();
        for (byte b : result) {
            // Masking with 0xFF turns negative bytes into 0–255, and single-digit values are
            // left-padded. For example, byte -1 becomes ff and 10 becomes 0a, which uppercasing
            // then turns into FF and 0A.
            String hexValue = Integer.toHexString(b & 0xFF);
            if (hexValue.length() == 1) hex.append("0");
            hex.append(hexValue);
        }

        return hex.toString().toUpperCase();
    }

    public static String decryptFromHex(String hex, String key, String iv) throws UnsupportedEncodingException {
        byte[] source = null;

        if (hex != null) {
            int n = hex.length();
            // An odd-length string leaves source null, which makes doFinal reject the input so the
            // method returns null. For example, "0AFF" (n=4) yields the bytes 0x0A and 0xFF.
            // Non-hex characters make parseInt throw NumberFormatException, which is not caught
            // here.
            if (n % 2 != 1) {
                source = new byte[n / 2];
                int i = 0;
                while (i != n / 2) {
                    source[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
                    i++;
                }
            }
        }

        byte[] result = decryptBytes(source, key, iv);
        // A wrong key or IV, or corrupted padding, ends in null rather than an exception.
        return result == null ? null : new String(result, "utf-8");
    }

    private static byte[] encryptBytes(byte[] data, String key, String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("utf-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] decryptBytes(byte[] data, String key, String iv) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("utf-8"));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
