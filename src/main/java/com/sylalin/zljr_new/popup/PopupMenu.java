/*
 * Wraps a ListView in a PopupWindow to make a drop-down. Items go into a list shared with an
 * ArrayAdapter, and every change to the items or to the selected index calls notifyDataSetChanged,
 * so rows are redrawn and the selected row takes its highlight colour. Taps go straight to the
 * ListView's listener. The selection only changes when the caller calls setSelectedIndex.
 */
package com.sylalin.zljr_new.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A drop-down list of item texts; the selected one is marked in red, a tap goes to the listener. */
public class PopupMenu extends PopupWindow {
    /**
     * This list is the ArrayAdapter's backing list. It is changed in place, and the adapter is
     * then told to refresh.
     */
    private final List<String> mItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private final ListView mListView;
    /**
     * -1 means no selection, so every row is drawn dark grey.
     */
    private int mSelectedIndex = -1;

    public PopupMenu(Context context) {
        super(context);
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Only the row whose position equals the selected index is red. Recycled rows are
                // recoloured on every bind, so an old highlight does not carry over.
                view.setTextColor(position == mSelectedIndex ? Color.parseColor("#ff6565") : Color.DKGRAY);
                return view;
            }
        };
        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        setContentView(mListView);
        // A width of 150 dp in pixels. At density 2.0 this gives 300 px, and the cast truncates
        // any fraction.
        setWidth((int) (150 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, with outside touch enabled below, lets a tap outside the window
        // close it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The listener gets positions into the current items. Tapping a row neither selects it nor
     * dismisses the window; the listener has to do both.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * No range check. An index outside the items leaves every row grey.
     */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        mAdapter.notifyDataSetChanged();
    }

    public void clearItems() {
        mItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void addItems(String[] items) {
        // Appends after any existing items and keeps duplicates. A null array throws
        // NullPointerException.
        Collections.addAll(mItems, items);
        mAdapter.notifyDataSetChanged();
    }

    /** Shows the list under the anchor, or hides it if it is showing. */
    public void toggle(View anchor) {
        if (isShowing()) {
            dismiss();
        } else {
            // The window opens just below the anchor at its left edge, 150 dp wide and as tall as
            // its rows.
            showAsDropDown(anchor);
        }
    }
}
