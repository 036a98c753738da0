// Stand-in for an RxJava internal: the operator that maps a value to a completion.
package operators;

import functions.Subscriber;
import reactive.CompletionObserver;
import tasks.ClearImpressionsMapper;

public final class FlatMapToCompletion {

    /** Maps each value it receives with the mapper. */
    public static final class InnerObserver<T> implements Subscriber {
        public final CompletionObserver downstream;
        public final ClearImpressionsMapper mapper;

        public InnerObserver(CompletionObserver downstream, ClearImpressionsMapper mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public final void accept(Object value) {
            mapper.apply(value);
        }
    }
}
