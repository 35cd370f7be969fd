/*
 * Holds the detail of one goods item inside a detail wrapper: carousel images, an optional video,
 * the name and subhead, pricing, stock and limits, seckill timing, a url and a collected marker.
 * Every field is a string or a list of strings.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class ShopDetailBean {
    private DetailBean detail;

    /**
     * All fields live under this object, so readers must handle it being null.
     */
    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        /**
         * Plain image strings; the list may be null or empty if the source sends none.
         */
        private List<String> carouselList;
        private String video;
        private String name;
        private String subhead;
        private String price;
        private String linePrice;
        /**
         * The per-count and settle method are strings whose meaning comes from the source.
         */
        private String perCount;
        private String settleMethod;
        private String num;
        /**
         * Inventory and remain are both kept as separate strings, and nothing here relates them.
         */
        private String inventory;
        /**
         * This is a string here but an int in Home3ListBean, so a value passed between the two
         * needs converting.
         */
        private String purchaseLimit;
        private String remain;
        /**
         * The seckill timing is string-valued, so any countdown must parse it first.
         */
        private String secTime;
        private String endTimestamp;
        private String url;
        /**
         * A string marker, so checks compare its text.
         */
        private String collected;

        public List<String> getCarouselList() {
            return carouselList;
        }

        public String getVideo() {
            return video;
        }

        public String getName() {
            return name;
        }

        public String getSubhead() {
            return subhead;
        }

        public String getPrice() {
            return price;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getPerCount() {
            return perCount;
        }

        public String getSettleMethod() {
            return settleMethod;
        }

        public String getNum() {
            return num;
        }

        public String getInventory() {
            return inventory;
        }

        public String getPurchaseLimit() {
            return purchaseLimit;
        }

        public String getRemain() {
            return remain;
        }

        public String getSecTime() {
            return secTime;
        }

        public String getEndTimestamp() {
            return endTimestamp;
        }

        public String getUrl() {
            return url;
        }

        public String getCollected() {
            return collected;
        }
    }
}
