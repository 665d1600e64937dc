/*
 * Gson target for a single recommended product under data: prod_id, prod_name, prod_logo and
 * prod_url, all strings; getData is null when data is absent.
 */
package com.example.paidkyb.main.loan.bean;

import com.example.paidkyb.BaseData2;

//详情页推荐的产品
public class ProdDetailBean extends BaseData2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String prod_id;
        private String prod_name;
        private String prod_logo;
        private String prod_url;

        public String getProd_id() {
            return prod_id;
        }

        public String getProd_name() {
            return prod_name;
        }

        public String getProd_logo() {
            return prod_logo;
        }

        public String getProd_url() {
            return prod_url;
        }
    }
}
