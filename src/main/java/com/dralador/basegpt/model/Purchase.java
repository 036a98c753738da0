package com.dralador.basegpt.model;

import java.util.Date;

/**
 * A GptSubs document: the purchase JSON from billing, with who bought it, when, and the price.
 */
public class Purchase {
    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public String purchaseToken;
    public boolean autoRenewing;
    public Date purchaseDate;
    public String userEmail;
    public String userId;
    public String price;

    public Purchase() {
    }
}
