package com.dralador.basegpt.model;

/**
 * One community image of the gallery, as the backend lists it.
 */
public class GalleryModel {
    public long Id;
    public String Caption;
    public String url;

    public GalleryModel() {
    }
}
