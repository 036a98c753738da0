// Stand-in for an RxJava internal: a single result delivered once to its observer.
package emitters;

import java.util.concurrent.atomic.AtomicReference;

import sources.ResultEmitter;

public final class DeferredResult {

    /** Receives the result or the error. */
    public interface Observer {
        void onSuccess(Object value);

        void onError(Throwable error);
    }

    /** Holds the resource to dispose once the result is delivered. */
    public static class Delivery extends AtomicReference<Object> implements ResultEmitter {
        public Observer downstream;

        /** Lets go of the observer once the result is delivered. */
        public final void release() {
            downstream = null;
        }
    }
}
