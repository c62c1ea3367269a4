/*
 * Binds a list of invited users to rows. onCreateViewHolder inflates item_have_invited and looks
 * up its two text views once per holder. onBindViewHolder then fills them from the bean at that
 * position.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_HaveInvited;
import com.zlcf.R;

import java.util.List;

/**
 * 已邀请人: each row shows the invited user's name and when they joined.
 */
public class Adapter_HaveInvited extends RecyclerView.Adapter<Adapter_HaveInvited.ViewHolder> {

    private List<Bean_HaveInvited> mList;

    public Adapter_HaveInvited(List<Bean_HaveInvited> list) {
        // Keeps the caller's list itself, not a copy, so later changes to it show only after the
        // adapter is notified.
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_have_invited, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTv_name.setText(mList.get(position).getUser_name());
        holder.mTv_time.setText(mList.get(position).getAdd_time());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at each call, so the list must not be null.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_time;

        public ViewHolder(View view) {
            super(view);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
