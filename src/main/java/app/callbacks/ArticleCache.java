package app.callbacks;

/**
 * Process-wide holder of the listener that takes the article a search finds.
 */
public class ArticleCache {
    public static ArticleCache instance;
    public Listener listener;

    /**
     * Marks a class that can take a found article.
     */
    public interface Listener {
    }
}
