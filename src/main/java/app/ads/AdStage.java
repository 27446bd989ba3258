/*
 * Ad pipeline stages, each mapped to the integer code that ReportManager writes as an operation
 * event type.
 */
package app.ads;

public enum  AdStage {
    LOADER(0), REQUEST(1), FILL(2), SHOW(3), CLICK(4),STRATEGY(5), SHOW_BEFORE(6), STRATEGY_CONTROL(7), PRIORITY(8);
    int code;

    AdStage(int code) {
        this.code = code;
    }
}
