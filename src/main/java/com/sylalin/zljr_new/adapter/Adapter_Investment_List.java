/*
 * Renders loan products for the investment list. Each row shows the name, the total amount
 * formatted through SystenmApi with a currency suffix, the rate, the duration and a round progress
 * bar. A tag beside the name is styled by midro_type and is_yesno together, and a corner image
 * reflects the borrow status. Taps on the whole row go to the ItemClickListener with the position
 * read at tap time.
 */
package com.sylalin.zljr_new.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.api.SystenmApi;
import com.sylalin.zljr_new.bean.Bean_Investment_List;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.view.NewRoundProgressBar;
import com.zlcf.R;

import java.util.List;

public class Adapter_Investment_List extends RecyclerView.Adapter<Adapter_Investment_List.ViewHolder> {

    private List<Bean_Investment_List> mList;
    public ItemClickListener mOnItemClickListener = null;
    View view;

    public Adapter_Investment_List(List<Bean_Investment_List> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_name.setText(mList.get(position).getBorrow_name());
        // borrow_money is turned into a Double before SystenmApi formats it, and then the currency
        // character is appended.
        holder.tv_money.setText(SystenmApi.getMoneyInfo(Double.valueOf(mList.get(position).getBorrow_money())) + "元");
        holder.tv_shouyi.setText(mList.get(position).getBorrow_interest_rate());
        holder.tv_day.setText(mList.get(position).getBorrow_duration());
        // The cast to int drops any fraction, so a progress of 99.9 shows as 99.
        holder.mProgress.setProgress((int) mList.get(position).getProgress());
        // Both codes are needed to pick the tag. midro_type 2 with is_yesno 0 or 1 chooses between
        // the first two labels, and midro_type 1 chooses between the second two. Each case sets
        // the text, the color and the background together, so all three always match.
        if (mList.get(position).getMidro_type() == 2) {
            if (mList.get(position).getIs_yesno() == 0) {
                holder.tv_icon_type.setText("房抵");
                holder.tv_icon_type.setTextColor(Color.parseColor("#8cb54b"));
                holder.tv_icon_type.setBackgroundResource(R.drawable.new_back_ahape_tra_green_line);
            } else if (mList.get(position).getIs_yesno() == 1) {
                holder.tv_icon_type.setText("房质");
                holder.tv_icon_type.setTextColor(Color.parseColor("#4A4DAF"));
                holder.tv_icon_type.setBackgroundResource(R.drawable.new_back_ahape_tra_violet_line);
            }
        } else if (mList.get(position).getMidro_type() == 1) {
            if (mList.get(position).getIs_yesno() == 0) {
                holder.tv_icon_type.setText("车抵");
                holder.tv_icon_type.setTextColor(Color.parseColor("#9b94ff"));
                holder.tv_icon_type.setBackgroundResource(R.drawable.new_back_ahape_tra_violet_line);
            } else if (mList.get(position).getIs_yesno() == 1) {
                holder.tv_icon_type.setText("车质");
                holder.tv_icon_type.setTextColor(Color.parseColor("#65baf7"));
                holder.tv_icon_type.setBackgroundResource(R.drawable.new_back_ahape_tra_blue_line);
            }
        }

        //还款中
        if (mList.get(position).getBorrow_status().equals("6")) {
            holder.iv_list_tip.setVisibility(View.VISIBLE);
            holder.iv_list_tip.setBackgroundResource(R.mipmap.list_hkz);
            //还款成功
        } else if (mList.get(position).getBorrow_status().equals("7")) {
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
        TextView tv_name, tv_money, tv_shouyi, tv_day, tv_icon_type;
        ImageView iv_list_tip;
        NewRoundProgressBar mProgress;
        LinearLayout mLl_btn;

        public ViewHolder(View view) {
            super(view);
            mLl_btn=(LinearLayout) view.findViewById(R.id.ll_item_btn);

            tv_icon_type = (TextView) view.findViewById(R.id.iv_icon_type);
            iv_list_tip = (ImageView) view.findViewById(R.id.iv_list_tip);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_shouyi = (TextView) view.findViewById(R.id.tv_shouyi);
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            mProgress = (NewRoundProgressBar) view.findViewById(R.id.progress);
            // The whole row is clickable. The position is read at tap time, so it stays correct
            // after inserts or removals.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
