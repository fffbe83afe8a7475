/*
 * Five string fields about a building entry (status, picture, name, creation time and id), exposed
 * by getters only; nothing here sets them.
 */
package com.sc.sr.bean;

public class CustomHistory {
    private String status;
    private String buildPic;
    private String buildName;
    private String createTime;
    private String buildId;

    public String getStatus() {
        return status;
    }

    public String getBuildPic() {
        return buildPic;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBuildId() {
        return buildId;
    }
}
