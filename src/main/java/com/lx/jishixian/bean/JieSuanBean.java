/*
 * Carries the data for a checkout screen: the goods lines, a minimum delivery cost, the shop, a
 * default address, and three option lists for delivery way, date and time. The address type reuses
 * AddressDetailBean and adds an id. MyOrderDetailBean subclasses this goods line type, so the two
 * screens share its fields. Only the delivery-way entries carry a mutable selection flag.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class JieSuanBean {
    private List<OrderGoodsListBean> orderGoodsList;
    /**
     * A string, so any comparison with a goods total needs both values parsed first.
     */
    private String minDeliverCost;
    private ShopBean shop;
    /**
     * This stays null unless the source supplies it, so readers must handle checkout with no
     * default address.
     */
    private AddressBean address;
    private List<DeliverWayListBean> deliverWayList;
    private List<DeliverDateListBean> deliverDateList;
    private List<DeliveryTimeListBean> deliveryTimeList;

    public List<OrderGoodsListBean> getOrderGoodsList() {
        return orderGoodsList;
    }

    public String getMinDeliverCost() {
        return minDeliverCost;
    }

    public ShopBean getShop() {
        return shop;
    }

    public AddressBean getAddress() {
        return address;
    }

    public List<DeliverWayListBean> getDeliverWayList() {
        return deliverWayList;
    }

    public List<DeliverDateListBean> getDeliverDateList() {
        return deliverDateList;
    }

    public List<DeliveryTimeListBean> getDeliveryTimeList() {
        return deliveryTimeList;
    }

    /**
     * One goods line. Price and count are both strings, so a line total means parsing and
     * multiplying them; for example, "2.50" and "3" give 7.50.
     */
    public static class OrderGoodsListBean {
        private String name;
        private String image;
        private String price;
        private String count;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }
    }

    /**
     * The shop's details, with business hours as separate begin and end strings in whatever format
     * the source sends.
     */
    public static class ShopBean {
        private String shopName;
        private String shopImage;
        private String shopAddress;
        private String shopMobile;
        private String businessHourBegin;
        private String businessHourEnd;
        /**
         * Longitude comes before latitude here, the reverse of the lat/lng order in CityListBean
         * and MenShopList.
         */
        private String lng;
        private String lat;

        public String getShopName() {
            return shopName;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopMobile() {
            return shopMobile;
        }

        public String getBusinessHourBegin() {
            return businessHourBegin;
        }

        public String getBusinessHourEnd() {
            return businessHourEnd;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }
    }

    /**
     * 默认收货地址，与地址详情相同，另有 id
     */
    public static class AddressBean extends AddressDetailBean {
        /**
         * This is the only field the subclass adds; the address, contact and distance getters come
         * from AddressDetailBean.
         */
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class DeliverWayListBean {
        private String id;
        private String text;
        private String deliverCost;
        /**
         * This field is public with no accessor and starts false. Code that marks a choice writes
         * it directly, and nothing here keeps only one entry marked.
         */
        public boolean isSlect;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getDeliverCost() {
            return deliverCost;
        }
    }

    /**
     * One delivery date option, with its day count, date text and discount, all strings.
     */
    public static class DeliverDateListBean {
        private String id;
        private String days;
        private String deliverDate;
        private String discount;

        public String getId() {
            return id;
        }

        public String getDays() {
            return days;
        }

        public String getDeliverDate() {
            return deliverDate;
        }

        public String getDiscount() {
            return discount;
        }
    }

    /**
     * One delivery time option, which carries only an id.
     */
    public static class DeliveryTimeListBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
