package com.dralador.basegpt.model;

/**
 * An article together with the address it was read from.
 */
public class SearchResult {
    public String title;
    public String content;
    public String url;
    public String lang;

    public SearchResult() {
    }
}
