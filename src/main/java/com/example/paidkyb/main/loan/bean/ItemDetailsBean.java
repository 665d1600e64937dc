/*
 * Gson target for one product's details: name, logo, rate, an int app_amount, money_str, the
 * selectable deadlines and the string lists required and application. Lists stay null when the
 * JSON omits them.
 */
package com.example.paidkyb.main.loan.bean;

import com.example.paidkyb.BaseData2;

import java.util.List;

public class ItemDetailsBean extends BaseData2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String logo;
        private String rate;
        /**
         * Declared int, so Gson needs a JSON number or numeric string here.
         */
        private int app_amount;
        private String money_str;
        private List<DeadlineSelectBean> deadline_select;
        private List<String> required;
        private List<String> application;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getRate() {
            return rate;
        }

        public int getApp_amount() {
            return app_amount;
        }

        public String getMoney_str() {
            return money_str;
        }

        public List<DeadlineSelectBean> getDeadline_select() {
            return deadline_select;
        }

        public List<String> getRequired() {
            return required;
        }

        public List<String> getApplication() {
            return application;
        }

        //可选期限(天)
        public static class DeadlineSelectBean {
            /**
             * Gson reads each choice from an object with a num field; for example, {"num": 7}
             * gives getNum() 7.
             */
            private int num;

            public int getNum() {
                return num;
            }
        }
    }
}
