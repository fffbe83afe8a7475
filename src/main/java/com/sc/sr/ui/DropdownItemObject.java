package com.sc.sr.ui;

/**
 * One option of a dropdown filter: the id sent to the server and the text shown. Also read by Gson
 * from the filter lists of rest/initSerchListPage (keys "id", "text").
 */
public class DropdownItemObject {
    private String id;
    private int sortId;
    private int level;
    private String text;
    private boolean checked;

    public DropdownItemObject(String id, int sortId, int level, String text, boolean checked) {
        this.id = id;
        this.sortId = sortId;
        this.level = level;
        this.text = text;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
