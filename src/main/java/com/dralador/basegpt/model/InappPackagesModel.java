package com.dralador.basegpt.model;

/**
 * An InappPackages document: a credit package sold as an in-app product. The price is filled in
 * from billing's product details.
 */
public class InappPackagesModel {
    public String sku;
    public int totalImages;
    public String price;

    public InappPackagesModel() {
    }
}
