/*
 * Event kinds, each mapped to the integer code that ReportManager writes as an event type.
 */
package app.ads;

public enum  ActionType {
    SHOW(1), CLICK(2),OPEN(4),LOGIN(5),DROPOUT(6),REGISTERED(7),FOREGROUND(8),BACKGROUND(9),ALIVE(10);
    int code;

    ActionType(int code) {
        this.code = code;
    }
}
