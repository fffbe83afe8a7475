/*
 * bind must run before setDefaltStr or any click, because those read button, items and container.
 * The selection is tracked by object identity. current points at either the default item or one
 * element of items, and each refresh rebuilds every row, colouring the one that is current. The
 * button click alternates open and closed only if the Container's show and hide change this view's
 * visibility.
 */
package com.sc.sr.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sc.sr.R;

import java.util.List;

/**
 * The option list that drops down under a DropdownButton. The first row is the default option
 * (id "-1", text set by setDefaltStr); the other rows are the bound items. Clicking the button asks
 * the Container to show or hide the list; picking a row makes it current, labels the button with
 * it, hides the list and reports the change.
 */
public class DropdownListView extends ScrollView {
    /**
     * Compared with == in addRow, so it must be the same object as a row's item for that row to be
     * highlighted.
     */
    public DropdownItemObject current;
    public DropdownButton button;
    /**
     * Id "-1" marks the default row. bind falls back to this object when no item matches
     * selectedId.
     */
    private DropdownItemObject defalt = new DropdownItemObject("-1", 0, 0, "", true);
    /**
     * Kept by reference; changes to the list show up only at the next refresh.
     */
    private List<DropdownItemObject> items;
    private Container container;
    /**
     * The ScrollView's single child, holding the rows and the dividers between them.
     */
    private final LinearLayout rows;

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        addView(rows);
    }

    /**
     * items, and each item's id, must be non-null. The loop has no break, so the last item whose
     * id equals selectedId wins. With no match, or a null selectedId, the default stays current.
     */
    public void bind(List<DropdownItemObject> items, DropdownButton button, final Container container, String selectedId) {
        this.items = items;
        this.button = button;
        this.container = container;
        current = defalt;
        for (DropdownItemObject item : items) {
            if (item.getId().equals(selectedId)) {
                current = item;
            }
        }
        button.setText(current.getText());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads this view's own visibility: a click opens the list when it is hidden and
                // closes it when it is shown.
                if (getVisibility() == VISIBLE) {
                    container.hide();
                } else {
                    container.show(DropdownListView.this);
                }
            }
        });
        refresh();
    }

    /**
     * A new default object replaces the old one, so when the default is current, current moves to
     * the new object too. Otherwise the == check in addRow would stop matching and the button
     * would keep the old text. Example: with nothing chosen, setDefaltStr("All") relabels the
     * button "All".
     */
    public void setDefaltStr(String s) {
        defalt = new DropdownItemObject("-1", 0, 0, s, true);
        if ("-1".equals(current.getId())) {
            current = defalt;
            button.setText(s);
        }
        refresh();
    }

    /**
     * Rebuilds from scratch: the default row first, then the items in list order.
     */
    private void refresh() {
        rows.removeAllViews();
        addRow(defalt);
        for (DropdownItemObject item : items) {
            addRow(item);
        }
    }

    private void addRow(final DropdownItemObject item) {
        float density = getResources().getDisplayMetrics().density;
        TextView row = new TextView(getContext());
        row.setText(item.getText());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(getResources().getColor(item == current ? R.color.headColor : R.color.dark));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters. The selection and the rows are updated before hide and the change
                // report, so the Container already sees the new current.
                current = item;
                button.setText(item.getText());
                refresh();
                container.hide();
                container.onSelectionChanged(DropdownListView.this);
            }
        });
        // Only the first row skips the divider, giving one 1px line between each pair of rows.
        if (rows.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(getResources().getColor(R.color.gray_b4));
            rows.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        rows.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, (int) (44 * density));
    }

    /**
     * Callbacks into the owner of the lists. show and hide come from the button click; hide and
     * onSelectionChanged come from a row click.
     */
    public interface Container {
        void show(DropdownListView dropdownListView);

        void hide();

        void onSelectionChanged(DropdownListView dropdownListView);
    }
}
