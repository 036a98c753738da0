package stream;

import reactive.UpstreamSource;

/**
 * A provider for source streams.
 */
public interface SourceProvider<T> {
    /**
     * Returns an upstream source to read elements from.
     */
    UpstreamSource<T> provide();
}
