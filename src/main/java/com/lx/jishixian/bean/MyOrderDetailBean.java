/*
 * Holds the full detail of one order inside a single detail wrapper. The detail holds the shop,
 * the recipient, messages, the delivery choice and cost, several amounts, the goods lines, the
 * dates of each step, and the payment and status codes. The goods lines subclass the JieSuanBean
 * line type without adding anything, so checkout and order detail read the same line fields. The
 * shop type here is its own class, a subset of JieSuanBean.ShopBean without coordinates.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class MyOrderDetailBean {
    /**
     * Every field sits under this one object, so readers must handle it being null before reading
     * anything else.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private ShopBean shop;
        /**
         * The order carries two separate message strings, one from the shop and one from the
         * member.
         */
        private String shopMessage;
        /**
         * The address is a single string, unlike the split region fields in AddressDetailBean.
         */
        private String address;
        private String name;
        private String mobile;
        private String memberMessage;
        private String deliverWay;
        /**
         * The delivery cost and the distance are strings whose format comes from the source.
         */
        private String carriage;
        private String distance;
        private String deliverDate;
        private String deliverTime;
        /**
         * All of these amounts are strings, and nothing in this class relates them, so any total
         * or check must parse each value on its own.
         */
        private String couponValue;
        private String preorderDiscounts;
        private String goodsAmount;
        private String realAmount;
        private String prepayAmount;
        private String amount;
        private List<OrderGoodsListBean> orderGoodsList;
        /**
         * There is one date string for each step; any the source leaves out stays null.
         */
        private String placeDate;
        private String payDate;
        /**
         * The cancel reason is kept next to its date and, like it, stays null unless supplied.
         */
        private String cancelDate;
        private String cancelReason;
        private String receiveDate;
        private String commentDate;
        /**
         * The payment channel, payment mode, order type and status are plain strings, so logic
         * that branches on them compares text.
         */
        private String payChannel;
        private String paymentMode;
        private String orderType;
        private String num;
        private String orderStatus;
        /**
         * The goods count is a string, separate from the size of orderGoodsList, and nothing here
         * keeps the two in step.
         */
        private String goodsCount;

        public ShopBean getShop() {
            return shop;
        }

        public String getShopMessage() {
            return shopMessage;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMemberMessage() {
            return memberMessage;
        }

        public String getDeliverWay() {
            return deliverWay;
        }

        public String getCarriage() {
            return carriage;
        }

        public String getDistance() {
            return distance;
        }

        public String getDeliverDate() {
            return deliverDate;
        }

        public String getDeliverTime() {
            return deliverTime;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public String getPreorderDiscounts() {
            return preorderDiscounts;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public String getPrepayAmount() {
            return prepayAmount;
        }

        public String getAmount() {
            return amount;
        }

        public List<OrderGoodsListBean> getOrderGoodsList() {
            return orderGoodsList;
        }

        public String getPlaceDate() {
            return placeDate;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getCancelDate() {
            return cancelDate;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public String getReceiveDate() {
            return receiveDate;
        }

        public String getCommentDate() {
            return commentDate;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getNum() {
            return num;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        /**
         * This type holds only the display fields of a shop. It is unrelated to
         * JieSuanBean.ShopBean, so one cannot be assigned to the other.
         */
        public static class ShopBean {
            private String shopImage;
            private String shopName;
            private String shopAddress;
            private String businessHourBegin;
            private String businessHourEnd;
            private String shopMobile;

            public String getShopImage() {
                return shopImage;
            }

            public String getShopName() {
                return shopName;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public String getBusinessHourBegin() {
                return businessHourBegin;
            }

            public String getBusinessHourEnd() {
                return businessHourEnd;
            }

            public String getShopMobile() {
                return shopMobile;
            }
        }

        /**
         * 订单里的一行商品，与结算页的商品行相同
         */
        public static class OrderGoodsListBean extends JieSuanBean.OrderGoodsListBean {
        }
    }
}
