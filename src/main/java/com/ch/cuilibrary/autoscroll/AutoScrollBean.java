package com.ch.cuilibrary.autoscroll;

/**
 * One page of the AutoScrollView: its id, title and picture url.
 */
public class AutoScrollBean {
    private String id;
    private String title;
    private String pic;

    public AutoScrollBean(String id, String title, String pic) {
        this.id = id;
        this.title = title;
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
