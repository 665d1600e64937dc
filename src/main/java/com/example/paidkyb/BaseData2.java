/*
 * Shared ret and msg fields; Http.call passes on only responses whose ret is 200.
 */
package com.example.paidkyb;

public class BaseData2 {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
