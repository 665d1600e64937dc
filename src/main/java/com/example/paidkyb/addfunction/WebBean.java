/*
 * Gson target for a response carrying a list of recommended products under data. DataBean and
 * ListBean implement Serializable, so they can be put into an Intent or Bundle.
 */
package com.example.paidkyb.addfunction;

import com.example.paidkyb.BaseData2;

import java.io.Serializable;
import java.util.List;

//网页页面推荐的产品
public class WebBean extends BaseData2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One product. apply_num and pass are declared as strings, so Gson gives a numeric JSON
         * value as its text.
         */
        public static class ListBean implements Serializable {
            private int id;
            private String title;
            private String imgUrl;
            private String linkUrl;
            private int linkStatus;//1 打开网页 2 打开详情
            private String apply_num;
            private String pass;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public int getLinkStatus() {
                return linkStatus;
            }

            public String getApply_num() {
                return apply_num;
            }

            public String getPass() {
                return pass;
            }
        }
    }
}
