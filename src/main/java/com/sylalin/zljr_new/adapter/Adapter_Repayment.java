/*
 * Lists repayment records in item_repayment rows and opens detail screens from them. Each bind
 * writes the borrow name, capital, deadline and status. It then attaches two listeners: tapping
 * the name starts InvestmentDetailsActivity, and tapping the status starts
 * RepaymentDetailsActivity. Both pass the row's borrow id as a long "id" extra, read from the list
 * at click time.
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
import com.sylalin.zljr_new.bean.Bean_Repayment;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

/**
 * 回款明细 
 *
 */
public class Adapter_Repayment extends RecyclerView.Adapter<Adapter_Repayment.ViewHolder> {

    public ItemClickListener mOnItemClickListener = null;

    /**
     * Held by reference from the constructor; each click looks up its bean here, so the list must
     * still hold that position when the user taps.
     */
    private List<Bean_Repayment> mList;

    View view;

    /**
     * Used to start the detail activities, so it is expected to be a context that can launch
     * activities, such as the hosting activity.
     */
    Context mContext;

    public Adapter_Repayment(Context mContext, List<Bean_Repayment> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void
            setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public Adapter_Repayment.ViewHolder
            onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_repayment, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            mTv_name =
                    (TextView) view.findViewById(R.id.tv_name);
            mTv_money =
                    (TextView) view.findViewById(R.id.tv_money);
            mTv_time =
                    (TextView) view.findViewById(R.id.tv_time);
            mTv_type =
                    (TextView) view.findViewById(R.id.tv_type);
            mRl_type =
                    (RelativeLayout) view.findViewById(R.id.rl_type);
        }

        TextView mTv_name;
        TextView mTv_money;
        TextView mTv_time;
        TextView mTv_type;
        RelativeLayout mRl_type;
    }

    /**
     * Both listeners capture this bind's position and are replaced at every bind, so a recycled
     * holder always opens the screen for its latest row.
     */
    public void onBindViewHolder(Adapter_Repayment.ViewHolder holder, final int position) {
        holder.mTv_name.setText(mList.get(position).getBorrow_name());
        holder.mTv_money.setText(mList.get(position).getInvestor_capital());
        holder.mTv_time.setText(mList.get(position).getDeadline());
        holder.mTv_type.setText(mList.get(position).getBorrow_status());
        holder.mTv_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mInt = new Intent();
                // Long.valueOf makes the extra a Long, so the receiving activity reads "id" as a
                // long value.
                mInt.putExtra("id", Long.valueOf(mList.get(position).getBorrow_id()));
                mInt.setClass(mContext, InvestmentDetailsActivity.class);
                mContext.startActivity(mInt);
            }
        });
        holder.mTv_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mInt = new Intent();
                // Same "id" extra as the name tap; only the target activity differs.
                mInt.putExtra("id", Long.valueOf(mList.get(position).getBorrow_id()));
                mInt.setClass(mContext, RepaymentDetailsActivity.class);
                mContext.startActivity(mInt);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
