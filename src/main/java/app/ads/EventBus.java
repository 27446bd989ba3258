/*
 * Keeps subscriptions, each pairing an event type with an executor and a handler. subscribe
 * appends one while holding the bus's monitor, so repeated calls with the same arguments keep
 * separate entries.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Type-keyed subscriptions; FirebaseAnalyticsLogger subscribes to DataCollectionSettings changes.
 */
public final class EventBus {
    private final List<Subscription> subscriptions = new ArrayList<>();

    /**
     * An event's type, which subscriptions are matched by, and its payload.
     */
    public static final class Event {
        public final Class<?> type;
        public final Object payload;

        public Event(Class<?> type, Object payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    public interface Handler {
        void handle(Event event);
    }

    private static final class Subscription {
        final Class<?> type;
        final Executor executor;
        final Handler handler;

        Subscription(Class<?> type, Executor executor, Handler handler) {
            this.type = type;
            this.executor = executor;
            this.handler = handler;
        }
    }

    /**
     * Synchronized because the list is a plain ArrayList that several threads may add to.
     */
    public final synchronized void subscribe(Class<?> type, Executor executor, Handler handler) {
        subscriptions.add(new Subscription(type, executor, handler));
    }
}
