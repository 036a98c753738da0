package com.dralador.basegpt.model;

/**
 * The daily limits of the RemoteConfig document.
 */
public class RemoteConfigModel {
    public int maxImagePrompt;
    public int maxDailyTextPrompt;
    public int maxDailyTextPromptPro;
    public int maxDailyImagePromptPro;

    public RemoteConfigModel() {
    }
}
