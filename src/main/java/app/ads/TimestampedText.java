package app.ads;

public final class TimestampedText {
    long timeMillis;
    String text;

    public TimestampedText(long timeMillis, String text) {
        this.timeMillis = timeMillis;
        this.text = text;
    }

    /**
     * Reads back what toString wrote: a 13-digit timestamp followed by the text; null when the
     * value is too short to hold both.
     */
    public static TimestampedText parse(String value) {
        if (value == null || value.length() < 14) {
            return null;
        }
        return new TimestampedText(Long.parseLong(value.substring(0, 13)), value.substring(13));
    }

    @Override
    public final String toString() {
        return timeMillis + text;
    }
}
