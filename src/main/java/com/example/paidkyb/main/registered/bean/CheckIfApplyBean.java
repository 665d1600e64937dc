package com.example.paidkyb.main.registered.bean;

import com.example.paidkyb.BaseData2;

/**
 * Gson target whose create_time is declared Object, so a JSON number arrives as a Double and a
 * string as a String.
 */
public class CheckIfApplyBean extends BaseData2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Object create_time;//最近一次申请的时间(秒)

        public Object getCreate_time() {
            return create_time;
        }
    }
}
