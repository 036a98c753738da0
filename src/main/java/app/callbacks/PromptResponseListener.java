package app.callbacks;

/**
 * Receives a backend reply: the reply text, or null and the exception that stopped the request.
 */
public interface PromptResponseListener {
    void onResponse(String response, Exception exception);
}
