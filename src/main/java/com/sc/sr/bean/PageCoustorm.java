/*
 * Read-only page of customer entries with three paging counters. No member here assigns a field,
 * so each getter returns whatever the object was built with, or null and 0 when nothing filled it.
 */
package com.sc.sr.bean;

import java.util.List;

/**
 * A page of the customers a user recommended.
 */
public class PageCoustorm {
    private int cpage;
    private int number;
    private int totalPage;
    /**
     * Null unless the object was filled, so check it before iterating.
     */
    private List<Coustorm> list;

    public int getCpage() {
        return cpage;
    }

    public int getNumber() {
        return number;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<Coustorm> getList() {
        return list;
    }

    /**
     * One customer entry. Every field is kept as a raw, unparsed string, including the times and
     * the two statuses.
     */
    public static class Coustorm {
        private String oid;
        private String state;
        private String orderStatus;
        private String createTime;
        private String realName;
        private String phoneName;
        private String description;

        public String getOid() {
            return oid;
        }

        public String getState() {
            return state;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRealName() {
            return realName;
        }

        public String getPhoneName() {
            return phoneName;
        }

        public String getDescription() {
            return description;
        }
    }
}
