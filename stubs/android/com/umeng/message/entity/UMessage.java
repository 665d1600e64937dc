// Stand-in for the Umeng push SDK's UMessage: keeps the raw push JSON.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public final JSONObject json;

    /**
     * Nothing is read from json here, so this never throws; Umeng's UMessage fills fields such as
     * title and text from it.
     */
    public UMessage(JSONObject json) throws JSONException {
        this.json = json;
    }
}
