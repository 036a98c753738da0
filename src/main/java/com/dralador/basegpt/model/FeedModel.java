/*
 * Two text fields, both null until set; nothing else.
 */
package com.dralador.basegpt.model;

/**
 * A Feed document.
 */
public class FeedModel {
    public String title;
    public String description;

    public FeedModel() {
    }
}
