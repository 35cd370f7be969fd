/*
 * Gathers the content of one home screen: carousel slides, navigation entries, announcements, hot
 * items, categories with their goods, and one seckill session. All fields are read-only lists,
 * strings or nested holders, so the object only carries what was loaded into it. The category
 * goods reuse ShopListBean.DataListBean by inheritance and add three markers. The seckill goods
 * use a separate, smaller type.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class Home1Bean {
    private String shopRemarks;
    private List<ShopCarouselBean> shopCarousel;
    private List<NavigationListBean> navigationList;
    private List<AnnouncementListBean> announcementList;
    private List<HotListBean> hotList;
    private List<CategoryListBean> categoryList;
    /**
     * This is a single object, not a list, so the screen carries at most one seckill session.
     */
    private SeckillBean seckill;

    public String getShopRemarks() {
        return shopRemarks;
    }

    public List<ShopCarouselBean> getShopCarousel() {
        return shopCarousel;
    }

    public List<NavigationListBean> getNavigationList() {
        return navigationList;
    }

    public List<AnnouncementListBean> getAnnouncementList() {
        return announcementList;
    }

    public List<HotListBean> getHotList() {
        return hotList;
    }

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public SeckillBean getSeckill() {
        return seckill;
    }

    /**
     * One carousel slide: an image plus three possible targets (url, category, goods id), and
     * jumpType holds the text that tells them apart.
     */
    public static class ShopCarouselBean {
        private String image;
        private String jumpType;
        private String url;
        /**
         * A nested object that holds only a category id; it stays null unless the source supplies
         * it.
         */
        private GoodsCategoryBean goodsCategory;
        private String goodsId;

        public String getImage() {
            return image;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getUrl() {
            return url;
        }

        public GoodsCategoryBean getGoodsCategory() {
            return goodsCategory;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public static class GoodsCategoryBean {
            private String id;

            public String getId() {
                return id;
            }
        }
    }

    /**
     * One navigation entry, with its id, display name and icon image.
     */
    public static class NavigationListBean {
        private String id;
        private String navigationName;
        private String navigationImage;

        public String getId() {
            return id;
        }

        public String getNavigationName() {
            return navigationName;
        }

        public String getNavigationImage() {
            return navigationImage;
        }
    }

    public static class AnnouncementListBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One hot item, with its own hotImage field rather than the plain image used by the category
     * goods.
     */
    public static class HotListBean {
        private String id;
        private String name;
        private String hotImage;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHotImage() {
            return hotImage;
        }
    }

    /**
     * One category, with its image and the goods listed under it.
     */
    public static class CategoryListBean {
        private String id;
        private String image;
        /**
         * Each entry also inherits id, name, image, price, linePrice and inventory from
         * ShopListBean.DataListBean.
         */
        private List<GoodsListBeanX> goodsList;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public List<GoodsListBeanX> getGoodsList() {
            return goodsList;
        }

        /**
         * 一件商品，另有热卖、特价和限购
         */
        public static class GoodsListBeanX extends ShopListBean.DataListBean {
            private String hot;
            private String special;
            /**
             * This is a string here, while Home3ListBean keeps purchaseLimit as an int, so a value
             * passed between the two needs converting.
             */
            private String purchaseLimit;

            public String getHot() {
                return hot;
            }

            public String getSpecial() {
                return special;
            }

            public String getPurchaseLimit() {
                return purchaseLimit;
            }
        }
    }

    /**
     * The seckill session shown on the home screen, with its time window and goods.
     */
    public static class SeckillBean {
        private String id;
        /**
         * A string marker, so checks on it compare text rather than a boolean.
         */
        private String isKill;
        /**
         * Both timestamps are strings; a countdown must parse them, and this class records no time
         * unit.
         */
        private String beginTimestamp;
        private String endTimestamp;
        private List<GoodsListBean> goodsList;

        public String getId() {
            return id;
        }

        public String getIsKill() {
            return isKill;
        }

        public String getBeginTimestamp() {
            return beginTimestamp;
        }

        public String getEndTimestamp() {
            return endTimestamp;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        /**
         * A seckill goods entry that carries only an image and two ids, not the full goods fields
         * of the category entries.
         */
        public static class GoodsListBean {
            private String id;
            private String image;
            /**
             * Kept separate from id, so both ids travel with each entry.
             */
            private String secGoodsid;

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getSecGoodsid() {
                return secGoodsid;
            }
        }
    }
}
