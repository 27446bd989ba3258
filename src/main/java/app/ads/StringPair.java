package app.ads;

/**
 * One event parameter: its name and its value.
 */
public final class StringPair {
    public final String first;
    public final String second;

    /**
     * Neither value is checked, so either may be null.
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
