// Stand-in for a Firebase In-App Messaging internal: the impression store.
package campaigns;

import java.util.Collections;

import functions.Subscriber;
import reactive.DeferredValue;

public final class ImpressionStore {
    /** An empty list of impressions. */
    public static final Object FALLBACK = Collections.emptyList();

    /** The stored impressions: nothing records impressions in this build, so there are none. */
    public final Impressions getAllImpressions() {
        return new Impressions(null);
    }

    /** A stored list of impressions, or none. */
    public static final class Impressions {
        private final Object stored;

        public Impressions(Object stored) {
            this.stored = stored;
        }

        /** Hands the stored list, or the fallback when there is none, to each subscriber. */
        public final DeferredValue orElse(Object fallback) {
            Object value = stored != null ? stored : fallback;
            return subscriber -> ((Subscriber) subscriber).accept(value);
        }
    }
}
