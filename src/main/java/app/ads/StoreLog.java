package app.ads;

/**
 * Log of the preference stores' writes, through Logger.
 */
final class StoreLog {

    static void debug(String msg) {
        // Uses the StoreLog tag; Logger decides whether anything prints.
        Logger.debug("StoreLog", msg);
    }
}
