/*
 * Encodes a string by XOR-ing its UTF-8 bytes with the key bytes and converting the result with
 * ByteEncoding. Decoding reverses that conversion and applies the same XOR. Any failure is
 * rethrown wrapped in a RuntimeException.
 */
package app.ads;

/** @noinspection ResultOfMethodCallIgnored, WeakerAccess, unused */
public final class XorCodec {

    /**
     * 异或值
     * @param result  内容
     * @param keyBytes 要和谁异或
     * @return 异或后的值
     */
    private static byte[] xorBytes(byte[] result, byte[] keyBytes) {
        // Each key byte is applied to the whole array in turn, so the net effect is one XOR with
        // all key bytes combined; key bytes 0x01 and 0x03, for example, act as a single XOR with
        // 0x02. Because XOR is its own inverse, the same routine decodes. A new array per pass
        // leaves the caller's input array unchanged.
        for (byte keyByte : keyBytes) {
            byte[] tempBytes = new byte[result.length];
            for (int j = 0; j < result.length; j++) {
                tempBytes[j] = (byte) (result[j] ^ keyByte);
            }
            result = tempBytes;
        }
        return result;
    }

    public static String encodeXor(String content, String key) {
        try {
            return ByteEncoding.encode(xorBytes(content.getBytes("utf-8"), key.getBytes("utf-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decodeXor(String content, String key) {
        try {
            byte[] tempBytes = xorBytes(ByteEncoding.decode(content), key.getBytes("utf-8"));
            return new String(tempBytes, "utf-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
