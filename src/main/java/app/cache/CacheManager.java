package app.cache;

import app.callbacks.ArticleCache;

/**
 * The search screens' ArticleCache under the name the talkgpt share screen uses; instance is the
 * same field.
 */
public final class CacheManager extends ArticleCache {
}
