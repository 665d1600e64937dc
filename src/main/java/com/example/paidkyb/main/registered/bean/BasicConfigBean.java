/*
 * Gson target for Apply.getBasicConfig. data carries the product id and a list of ListBean rows,
 * each pairing money and money_num with term and term_num.
 */
package com.example.paidkyb.main.registered.bean;

import com.example.paidkyb.BaseData2;

import java.util.List;

public class BasicConfigBean extends BaseData2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;//申请的产品id
        /**
         * Null when the JSON omits list.
         */
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public List<ListBean> getList() {
            return list;
        }

        //金额与期限
        public static class ListBean {
            private String money;
            private String money_num;
            private String term;
            private String term_num;

            /**
             * Fills only the money pair; term and term_num stay null for rows built this way.
             */
            public ListBean(String money, String money_num) {
                this.money = money;
                this.money_num = money_num;
            }

            public String getMoney() {
                return money;
            }

            public String getMoney_num() {
                return money_num;
            }

            public String getTerm() {
                return term;
            }

            public String getTerm_num() {
                return term_num;
            }
        }
    }
}
