/*
 * Lists the subscription products on sale, each with its price, product id and description.
 */
package com.norbetra.play.model.bean;

import java.util.List;

/**
 * The subscription products on sale.
 */
public class SkuDetail {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The price is kept as the text the server sends; nothing here parses it.
         */
        private String price;
        private String productionId;
        private String productDesc;

        public String getPrice() {
            return price;
        }

        public String getProductionId() {
            return productionId;
        }

        public String getProductDesc() {
            return productDesc;
        }
    }
}
