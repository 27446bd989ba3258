package app.ads;

/**
 * Why a config request gave no config: the code (2000 when the server could not be reached or
 * answered with an error status) and a message.
 */
public final class ResultCode {
    /**
     * Kept distinct from the 2000 of a server failure, so listeners can tell these cases apart by
     * code.
     */
    public static final ResultCode ERROR_UNKNOWN = new ResultCode(1000, StringDecoder.decode(""));
    public static final ResultCode ERROR_CANCELLED = new ResultCode(2001, StringDecoder.decode(""));

    public final int code;
    public final String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
