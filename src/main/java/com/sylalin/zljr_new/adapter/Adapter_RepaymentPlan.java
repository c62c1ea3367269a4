/*
 * Binds repayment-plan beans to item_repayment_plan rows, one row per list entry. Each bind writes
 * the deadline, the amount due and the status text. The holder only looks up the three text views.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_RepaymentPlan;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

/**
 *还款计划/回款计划 
 *
 */
public class Adapter_RepaymentPlan extends RecyclerView.Adapter<Adapter_RepaymentPlan.ViewHolder> {

    public ItemClickListener mOnItemClickListener = null;

    /**
     * Stored by reference from the constructor; its size is the item count, and a null list fails
     * on the first layout pass.
     */
    private List<Bean_RepaymentPlan> mList;

    View view;

    public Adapter_RepaymentPlan(List<Bean_RepaymentPlan> list) {
        this.mList = list;
    }

    public void
            setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public Adapter_RepaymentPlan.ViewHolder
            onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_repayment_plan, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            mTv_time =
                    (TextView) view.findViewById(R.id.tv_time);
            mTv_money =
                    (TextView) view.findViewById(R.id.tv_money);
            mTv_type =
                    (TextView) view.findViewById(R.id.tv_type);
        }

        TextView mTv_time;
        TextView mTv_money;
        TextView mTv_type;
    }

    public void onBindViewHolder(final Adapter_RepaymentPlan.ViewHolder holder, int position) {

        // All three texts are rewritten on every bind, so a recycled holder keeps nothing from an
        // earlier row.
        holder.mTv_time.setText(mList.get(position).getDeadline());
        holder.mTv_money.setText(mList.get(position).getNeedpay());
        holder.mTv_type.setText(mList.get(position).getStatus());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
