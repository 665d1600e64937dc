package com.example.paidkyb.main.loan.bean;

import com.example.paidkyb.BaseData2;

import java.util.List;

/**
 * Gson target for a paged product list whose data holds total and the products. The same ListBean
 * type is reused for NewHomeBean's classList.
 */
public class HotListBean extends BaseData2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;//总页数
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        //产品
        public static class ListBean {
            /**
             * HotFirstAdapter sends id as the "id" extra to ItemDetailsActivity; HomeAdapter shows
             * money and rate unchanged, as strings.
             */
            private String id;
            private String name;
            private String logo;
            private String money;
            private String rate;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getMoney() {
                return money;
            }

            public String getRate() {
                return rate;
            }
        }
    }
}
