/*
 * Generic list adapter: getView hands convertView, layoutId and position to ViewHold.getViewHold,
 * lets the subclass fill the returned holder in convert, and returns the holder's view.
 */
package com.sc.sr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 万能Adapter: keeps the caller's list (not a copy) and fills each row of layoutId through convert.
 */
public abstract class Adapter<T> extends BaseAdapter {
    private Context context;
    private List<T> data;
    private int layoutId;

    public Adapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // Reads the shared list each time, so edits the caller makes show after
        // notifyDataSetChanged.
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold = ViewHold.getViewHold(context, convertView, parent, layoutId, position);
        convert(hold, position);
        return hold.getConverView();
    }

    public abstract void convert(ViewHold hold, int position);
}
