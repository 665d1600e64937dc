/*
 * Response whose data is a single string, such as the user id LoginActivity stores.
 */
package com.example.paidkyb;

public class BaseData extends BaseData2 {
    private String data;

    public String getData() {
        return data;
    }
}
