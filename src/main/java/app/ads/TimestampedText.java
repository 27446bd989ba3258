package app.ads;

public final class TimestampedText {
    long timeMillis;
    String text;

    public TimestampedText(long timeMillis, String text) {
        this.timeMillis = timeMillis;
        this.text = text;
    }

    @Override
    public final String toString() {
        return timeMillis + text;
    }
}
