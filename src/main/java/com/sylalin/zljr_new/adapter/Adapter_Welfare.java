/*
 * Shows one item_welfare row per list element; binding sets nothing, so every row looks like the
 * inflated layout and only the list's size matters.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylalin.zljr_new.bean.Bean_Welfare;
import com.zlcf.R;

import java.util.List;

/**
 * 公益活动: one row per Bean_Welfare, which carries no data to show.
 */
public class Adapter_Welfare extends RecyclerView.Adapter<Adapter_Welfare.ViewHolder> {

    private List<Bean_Welfare> mList;

    public Adapter_Welfare(List<Bean_Welfare> list) {
        // Holds the caller's list by reference; its size at each getItemCount call decides how
        // many rows appear.
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
