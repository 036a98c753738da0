package com.dralador.basegpt.model;

import java.util.Date;

/**
 * A UserCredits document, keyed by the user's e-mail.
 */
public class UserCreditsModel {
    public String userEmail;
    public String userId;
    public String userName;
    /** "free" or "pro". */
    public String subscriptionPlan;
    public String purchasedOrderId;
    public Date startDate;
    public Date endDate;
    public int totalCreditsThisMonth;
    public int extraCredits;
    public int totalCreditUsedThisMonth;
    public int totalCreditUsedLifetime;

    public UserCreditsModel() {
    }
}
