/*
 * Process-wide map from prefixed ids to stored long times. The singleton is created with
 * double-checked locking, and every read or write holds one lock.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

public class CreateTimeStore {
    private static volatile CreateTimeStore instance;

    private final Object lock = new Object();
    private Map<String, Long> createTimes = new HashMap<>();

    public static CreateTimeStore getInstance() {
        if (instance == null) {
            synchronized (CreateTimeStore.class) {
                if (instance == null) {
                    instance = new CreateTimeStore();
                }
            }
        }
        return instance;
    }

    private CreateTimeStore() {
    }

    private static String createTimeKey(String id) {
        return String.format("create_time_%s", id);
    }

    /**
     * An id that was never set reads as 0, the same as a stored 0; id "x" is looked up under
     * "create_time_x".
     */
    public final long getCreateTime(String id) {
        synchronized (lock) {
            if (createTimes.containsKey(createTimeKey(id))) {
                return createTimes.get(createTimeKey(id));
            }
            return 0;
        }
    }

    public final void setCreateTime(String id, long time) {
        synchronized (lock) {
            createTimes.put(createTimeKey(id), time);
        }
    }
}
