/*
 * Binds repayment-detail beans to item_repayment_details rows. The deadline, expected amount and
 * status text are always written. An extra-interest label is shown only when rate_pay carries a
 * non-zero value.
 */
package com.sylalin.zljr_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_RepaymentDetails;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

/**
 * 回款明细详情 
 *
 */
public class Adapter_RepaymentDetails extends RecyclerView.Adapter<Adapter_RepaymentDetails.ViewHolder> {

    public ItemClickListener mOnItemClickListener = null;

    /**
     * Stored by reference from the constructor; its size is the item count, and every bind reads
     * it by position.
     */
    private List<Bean_RepaymentDetails> mList;

    View view;

    Context mContext;

    public Adapter_RepaymentDetails(Context mContext, List<Bean_RepaymentDetails> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void
            setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public Adapter_RepaymentDetails.ViewHolder
            onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_repayment_details, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            mTv_one =
                    (TextView) view.findViewById(R.id.tv_one);
            mTv_two =
                    (TextView) view.findViewById(R.id.tv_two);
            mTv_three =
                    (TextView) view.findViewById(R.id.tv_three);
            mTv_four =
                    (TextView) view.findViewById(R.id.tv_four);
            mTv_lx =
                    (TextView) view.findViewById(R.id.tv_lx);
        }

        TextView mTv_two;
        TextView mTv_one;
        TextView mTv_three;
        TextView mTv_four;
        TextView mTv_lx;
    }

    public void onBindViewHolder(final Adapter_RepaymentDetails.ViewHolder holder, final int position) {
        holder.mTv_three.setText(mList.get(position).getDeadline());
        holder.mTv_two.setText(mList.get(position).getYj_money());
        holder.mTv_four.setText(mList.get(position).getSj_type());
        // A null rate_pay hides mTv_lx, so a recycled holder does not keep the previous row's
        // extra interest.
        if (mList.get(position).getRate_pay() != null) {

            // The zero check is an exact string comparison with "0.00". "1.25" shows "+1.25" and
            // "0.00" hides the label, while any other spelling of zero, such as "0", is shown as
            // "+0".
            if (!mList.get(position).getRate_pay().equals("0.00")) {
                holder.mTv_lx.setVisibility(View.VISIBLE);
                holder.mTv_lx.setText("+" + mList.get(position).getRate_pay());
            } else {
                // Hidden here too, so a holder recycled from a row with a non-zero rate drops its
                // label.
                holder.mTv_lx.setVisibility(View.GONE);
            }
        } else {
            holder.mTv_lx.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
