/*
 * Shows Bean_Investment_ZQ_List rows as RecyclerView items with a name, a formatted amount, a
 * rate, a duration and a round progress bar. onBindViewHolder copies fields straight from the list
 * kept by reference at construction. Each holder sends whole-item taps to an optional
 * ItemClickListener along with the holder's current adapter position.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.bean.Bean_Investment_ZQ_List;
import com.sylalin.zljr_new.view.NewRoundProgressBar;
import com.zlcf.R;

import java.util.List;

/**
 * 债权转让列表适配器
 */
public class Adapter_Investment_ZQ_List extends RecyclerView.Adapter<Adapter_Investment_ZQ_List.ViewHolder> {
    View view;
    /**
     * Public and may be null; taps are dropped while it is null.
     */
    public ItemClickListener mOnItemClickListener = null;
    private List<Bean_Investment_ZQ_List> mList;

    public Adapter_Investment_ZQ_List(List<Bean_Investment_ZQ_List> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_zq_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_name.setText(mList.get(position).getBorrow_name());
        // borrow_money arrives as a string and must parse as a double, or Double.valueOf throws
        // NumberFormatException. The parsed value is formatted by SystenmApi.getMoneyInfo and
        // wrapped with a label and a yuan suffix.
        holder.tv_money.setText("转让金额:" + SystenmApi.getMoneyInfo(Double.valueOf(mList.get(position).getBorrow_money()).doubleValue()) + "元");
        holder.tv_shouyi.setText(mList.get(position).getBorrow_interest_rate());
        holder.tv_day.setText(mList.get(position).getBorrow_duration());
        holder.mProgress.setProgress(mList.get(position).getProgress());
        // A valid flag of 0 shows the list_tip marker and any other value hides it. Both branches
        // are needed because recycled holders keep their last visibility.
        if (mList.get(position).getValid() == 0) {
            holder.iv_list_tip.setVisibility(View.VISIBLE);
            holder.iv_list_tip.setBackgroundResource(R.mipmap.list_tip);
        } else {
            holder.iv_list_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_money;
        TextView tv_shouyi;
        TextView tv_day;
        NewRoundProgressBar mProgress;
        LinearLayout mLl_btn;
        TextView tv_icon_type;
        ImageView iv_list_tip;

        public ViewHolder(View itemView) {
            super(itemView);
            mLl_btn = (LinearLayout) itemView.findViewById(R.id.ll_item_btn);
            tv_icon_type = (TextView) itemView.findViewById(R.id.iv_icon_type);
            iv_list_tip = (ImageView) itemView.findViewById(R.id.iv_list_tip);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_shouyi = (TextView) itemView.findViewById(R.id.tv_shouyi);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            mProgress = (NewRoundProgressBar) itemView.findViewById(R.id.progress);
            // Registered once per holder; getAdapterPosition is read at tap time, so it follows
            // inserts and removals.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
