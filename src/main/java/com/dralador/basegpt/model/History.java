package com.dralador.basegpt.model;

/**
 * One saved exchange, kept as JSON in the pref "history".
 */
public class History {
    public String prompt;
    public String response;
    public String date;

    public History() {
    }
}
