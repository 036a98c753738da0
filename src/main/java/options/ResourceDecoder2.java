package options;

import resource.Resource;

public interface ResourceDecoder2<T> extends Decoder<Resource<T>> {
    /**
     * Returns the cache key for decoding with the given options.
     */
    CacheKey getKey(Options options);
}
