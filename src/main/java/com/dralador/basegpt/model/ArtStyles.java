/*
 * QuateVik is a plain bean with a public no-argument constructor and a getter and setter for each
 * of its three fields, so it can be built empty and filled later. Nothing is checked or copied:
 * any field may be null, and getList hands back the stored list itself.
 */
package com.dralador.basegpt.model;

import java.util.List;

/**
 * The ArtStyles collection.
 */
public class ArtStyles {

    /**
     * One style: its name, the prompt styles it picks from, and a sample image.
     */
    public static class QuateVik {
        private String style;
        /**
         * The same list object is stored and returned, so a change made through one reference is
         * seen by every holder.
         */
        private List<String> list;
        private String imageSampleUrl;

        public QuateVik() {
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public String getImageSampleUrl() {
            return imageSampleUrl;
        }

        public void setImageSampleUrl(String imageSampleUrl) {
            this.imageSampleUrl = imageSampleUrl;
        }
    }
}
