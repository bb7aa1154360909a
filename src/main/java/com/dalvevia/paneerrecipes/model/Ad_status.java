/*
 * Gson fills status by field name, and it stays null when the key is absent.
 */
package com.dalvevia.paneerrecipes.model;

/** One ad status from the server: "1" on, "0" off. */
public class Ad_status {
    private String status;

    public String getStatus() {
        return status;
    }
}
