/*
 * Gson target holding a single result string.
 */
package com.example.paidkyb.main.loan.bean;

public class GenaralResult {
    private String result;

    public String getResult() {
        return result;
    }
}
