/*
 * Lists the user's investments, filling each row's name, capital, deadline and status text from
 * Bean_Investment. Two views in each row start activities directly through the Context given to
 * the constructor. The name opens InvestmentDetailsActivity with the borrow id, and the status
 * text opens RepaymentDetailsActivity with the invest id. Both ids are passed as a Long extra
 * under the same key "id", so each target reads one key.
 */
package com.sylalin.zljr_new.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.activity.Investment.InvestmentDetailsActivity;
import com.sylalin.zljr_new.activity.Investment.RepaymentDetailsActivity;
import com.sylalin.zljr_new.bean.Bean_Investment;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

public class Adapter_Investment extends RecyclerView.Adapter<Adapter_Investment.ViewHolder> {

    private List<Bean_Investment> mList;
    public ItemClickListener mOnItemClickListener = null;
    View view;
    /**
     * Used only to start the detail screens from taps inside a row.
     */
    Context mContext;
    public Adapter_Investment(Context context,List<Bean_Investment> list) {
        this.mList = list;
        mContext=context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
                   holder.mTv_name.setText(mList.get(position).getBorrow_name());
                   holder.mTv_money.setText(mList.get(position).getInvestor_capital());
                   holder.mTv_time.setText(mList.get(position).getDeadline());
                   holder.mTv_type.setText(mList.get(position).getBorrow_status());
                   // Both listeners are replaced on every bind and capture that bind's position. A
                   // tap opens the item that was last bound into this holder.
                   holder.mTv_name.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           Intent intent=new Intent();
                           // Passes the borrow id; the repayment tap below uses the same key with
                           // the invest id instead.
                           intent.putExtra("id",Long.valueOf(mList.get(position).getBorrow_id()));
                           intent.setClass(mContext,InvestmentDetailsActivity.class);
                           mContext.startActivity(intent);
                       }
                   });
                   holder.mTv_type.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           Intent intent=new Intent();
                           intent.putExtra("id",Long.valueOf(mList.get(position).getInvest_id()));
                           intent.setClass(mContext,RepaymentDetailsActivity.class);
                           mContext.startActivity(intent);
                       }
                   });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_money, mTv_time, mTv_type;
        RelativeLayout mRl_type;

        public ViewHolder(View view) {
            super(view);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_money = (TextView) view.findViewById(R.id.tv_money);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mTv_type = (TextView) view.findViewById(R.id.tv_type);
            mRl_type= (RelativeLayout) view.findViewById(R.id.rl_type);
        }
    }
}
