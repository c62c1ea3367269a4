package com.sylalin.zljr_new.adapter;

import android.view.View;

/**
 * A tap on a row's view, with the row's data.
 */
public interface RecyclerViewOnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
