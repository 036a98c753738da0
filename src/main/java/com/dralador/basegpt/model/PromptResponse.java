package com.dralador.basegpt.model;

/**
 * The backend's answer to a text or image prompt.
 */
public class PromptResponse {
    public String textResponse;
    public String imagePrompt;
    public String imageUrl;
    public String eta;

    public PromptResponse() {
    }
}
