package com.dralador.basegpt.model;

/**
 * A page read by readability.js and handed over as JSON.
 */
public class Article {
    public String title;
    public String content;
    public String lang;

    public Article() {
    }
}
