/*
 * Caches the processor count after the first call, with -1 marking a value not yet read.
 */
package app.ads;

public final class CpuUtil {

    private static int cpuCount = -1;

    public static int getCpuCount() {
        if (cpuCount != -1) {
            return cpuCount;
        }
        return cpuCount = Runtime.getRuntime().availableProcessors();
    }
}
