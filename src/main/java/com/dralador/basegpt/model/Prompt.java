/*
 * A single mutable carrier, used both as a request and as a stored record. Unset strings stay
 * null, isPremiumUser false and page 0 until a caller fills them.
 */
package com.dralador.basegpt.model;

import java.util.Date;

/**
 * The body sent to the backend, and the TalkGPTPrompts document.
 */
public class Prompt {
    public String deviceId;
    public String text;
    public String translatedText;
    public String language;
    public String imagePrompt;
    public String style;
    public String quality;
    public String token;
    public String email;
    public String proUserToken;
    public String proUserId;
    public String app;
    public boolean isPremiumUser;
    public int page;
    public Date date;

    public Prompt() {
    }
}
