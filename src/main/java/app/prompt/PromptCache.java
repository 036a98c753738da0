package app.prompt;

import com.dralador.basegpt.model.PromptResponse;

/**
 * Keeps the last text-prompt reply; the image reply adds its image to it.
 */
public final class PromptCache {
    public static PromptCache instance;
    public PromptResponse cachedResponse;

    public static PromptCache getInstance() {
        if (instance == null) {
            instance = new PromptCache();
        }
        return instance;
    }
}
