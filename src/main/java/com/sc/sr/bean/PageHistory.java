/*
 * Read-only page of viewed-building entries with paging counters. Nothing here assigns the fields.
 */
package com.sc.sr.bean;

import java.util.List;

/**
 * A page of the buildings whose contacts the salesman has viewed.
 */
public class PageHistory {
    private int cpage;
    private int number;
    private int totalPage;
    /**
     * Null unless the object was filled.
     */
    private List<History> list;

    public int getCpage() {
        return cpage;
    }

    public int getNumber() {
        return number;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<History> getList() {
        return list;
    }

    /**
     * One building entry: id, name and time, all kept as unparsed strings.
     */
    public static class History {
        private String buildId;
        private String buildName;
        private String createTime;

        public String getBuildId() {
            return buildId;
        }

        public String getBuildName() {
            return buildName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
