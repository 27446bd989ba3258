package app.ads;

/**
 * Why a strategy request gave no config, with a message: offline (1000), an answer that could not
 * be read (2001), a failed request (2003, its message ending in the status code, 0 when no answer
 * came); CachedConfigLoader.deliverResult also tells 2000 apart.
 */
public final class ErrorInfo {
    /**
     * Shared instances, one per code named in the class comment; their messages are fixed once,
     * when the class loads.
     */
    public static final ErrorInfo errorCode1000 = new ErrorInfo(1000, StringDecoder.decode(""));
    public static final ErrorInfo errorCode2000 = new ErrorInfo(2000, StringDecoder.decode(""));
    public static final ErrorInfo errorCode2001 = new ErrorInfo(2001, StringDecoder.decode(""));
    public static final ErrorInfo errorCode2003 = new ErrorInfo(2003, StringDecoder.decode(""));

    public final int code;
    public final String message;

    /**
     * Any code may be passed; only the four shared instances carry the codes above.
     */
    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
