package com.sc.sr.ui;

/**
 * One option of a dropdown filter: the id sent to the server and the text shown. Also read by Gson
 * from the filter lists of rest/initSerchListPage (keys "id", "text").
 */
public class DropdownItemObject {
    private String id;
    private String text;

    public DropdownItemObject(String id, int sortId, int level, String text, boolean checked) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
