/*
 * Holds a list of friends, each with an avatar, a nickname, a register date and an ordered marker,
 * plus a total count.
 */
package com.lx.jishixian.bean;

import java.util.List;

public class FriendBean {
    /**
     * Unlike the int totalPage in the paged beans, this count is a string and must be parsed
     * before any arithmetic.
     */
    private String totalCount;
    private List<DataListBean> dataList;

    public String getTotalCount() {
        return totalCount;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String avatar;
        private String nickname;
        private String registerDate;
        /**
         * This is a string, not a boolean, so what it means depends on the text the source sends.
         */
        private String ordered;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public String getOrdered() {
            return ordered;
        }
    }
}
