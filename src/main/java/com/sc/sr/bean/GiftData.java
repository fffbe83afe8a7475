/*
 * Serializable record of seven strings (id, logo image, type, title, name, introduce, step) with
 * getters only. Being Serializable, Java serialization can write an instance whole.
 */
package com.sc.sr.bean;

import java.io.Serializable;

public class GiftData implements Serializable {
    private String id;
    private String logoimg;
    private String type;
    private String title;
    private String name;
    private String introduce;
    private String step;

    public String getId() {
        return id;
    }

    public String getLogoimg() {
        return logoimg;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getStep() {
        return step;
    }
}
