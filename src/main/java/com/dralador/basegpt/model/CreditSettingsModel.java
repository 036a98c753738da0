/*
 * Public fields default to 0 or null until filled; the price stays text.
 */
package com.dralador.basegpt.model;

/**
 * The CreditSettings document.
 */
public class CreditSettingsModel {
    public int creditsPerMonth;
    public int totalCreditsFree;
    public String basicPlanPrice;

    public CreditSettingsModel() {
    }
}
