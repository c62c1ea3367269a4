/*
 * Copies each investment record's user name, invested capital and add time into a three-text row,
 * with no branching per row.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_InvestmentRecord;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

public class Adapter_InvestmentRecord extends RecyclerView.Adapter<Adapter_InvestmentRecord.ViewHolder> {

    /**
     * The caller's own list reference. getItemCount reads its size each time, so the owner must
     * call a notify method after changing it, and a null list throws.
     */
    private List<Bean_InvestmentRecord> mList;
    public ItemClickListener mOnItemClickListener = null;
    View view;

    public Adapter_InvestmentRecord(List<Bean_InvestmentRecord> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
                   holder.mTv_name.setText(mList.get(position).getUser_name());
                   holder.mTv_money.setText(mList.get(position).getInvestor_capital());
                   holder.mTv_time.setText(mList.get(position).getAdd_time());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_money, mTv_time;

        /**
         * Views are looked up once per holder, so each bind only sets text.
         */
        public ViewHolder(View view) {
            super(view);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_money = (TextView) view.findViewById(R.id.tv_money);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
