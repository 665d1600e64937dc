/*
 * Gson target for the Prod.getIndex response that WealthFragment loads. Each home section is a
 * SectionBean holding an is_start flag and a typed list. ProdClassBean and BannerBean subclass it
 * with a fixed element type, while classList and the article sections declare it as a generic
 * field. Gson resolves the element type in both forms. Pages 2 and 3 of WealthFragment read only
 * information and strategies.
 */
package com.example.paidkyb.main.cfd.bean;

import com.example.paidkyb.BaseData2;
import com.example.paidkyb.main.loan.bean.HotListBean;

import java.util.List;

public class NewHomeBean extends BaseData2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    //首页的每个字段是列表中的一行(WealthAdapter 以字段数为行数)
    public static class DataBean {
        private ProdClassBean prod_class;
        private HotProductBean hotProduct;
        private BannerBean banner;
        /**
         * Its items are HotListBean products, so they carry id, name, logo, money and rate.
         */
        private SectionBean<HotListBean.DataBean.ListBean> classList;
        private SectionBean<ArticleBean> creditCard;
        private SectionBean<ArticleBean> strategies;
        private SectionBean<ArticleBean> information;

        public ProdClassBean getProd_class() {
            return prod_class;
        }

        public HotProductBean getHotProduct() {
            return hotProduct;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public SectionBean<HotListBean.DataBean.ListBean> getClassList() {
            return classList;
        }

        public SectionBean<ArticleBean> getStrategies() {
            return strategies;
        }

        public SectionBean<ArticleBean> getInformation() {
            return information;
        }

        //is_start 为 1 时显示
        public static class SectionBean<T> {
            private int is_start;
            /**
             * Stays null, not empty, when the JSON omits list, so readers must check it.
             */
            private List<T> list;

            public int getIs_start() {
                return is_start;
            }

            public List<T> getList() {
                return list;
            }
        }

        //产品分类:名称(title)和图标
        public static class ProdClassBean extends SectionBean<ProdClassBean.ListBean> {
            public static class ListBean extends ArticleBean {
            }
        }

        /**
         * Banner entries, each holding an image URL, a linkUrl and a linkState kept as a string.
         */
        public static class BannerBean extends SectionBean<BannerBean.ListBeanX> {
            public static class ListBeanX {
                private String imageUrl;
                private String linkState;
                private String linkUrl;

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getLinkState() {
                    return linkState;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }

        /**
         * Not a SectionBean: a single product object with its own is_start, plus id, title,
         * mixMoney and maxMoney as strings.
         */
        public static class HotProductBean {
            private int is_start;
            private String id;
            private String title;
            private String mixMoney;
            private String maxMoney;

            public int getIs_start() {
                return is_start;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMixMoney() {
                return mixMoney;
            }

            public String getMaxMoney() {
                return maxMoney;
            }
        }

        //攻略、资讯
        public static class ArticleBean {
            /**
             * RaiderAdapter shows title as the row text and loads img as an image URL;
             * ProdClassBean.ListBean inherits both fields.
             */
            private String title;
            private String img;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
