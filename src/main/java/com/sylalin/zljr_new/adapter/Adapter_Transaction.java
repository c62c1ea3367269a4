/*
 * Binds transaction beans to item_transaction rows showing type, amount and time. A tap anywhere
 * on a row goes to mOnItemClickListener with the tapped view and the holder's current adapter
 * position.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_Transaction;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

/**
 * 交易明细
 *
 */
public class Adapter_Transaction extends RecyclerView.Adapter<Adapter_Transaction.ViewHolder> {

    /**
     * Read when a row is tapped, so it may be set through setOnItemClickListener after holders
     * exist; while it is null, taps have no effect.
     */
    public ItemClickListener mOnItemClickListener = null;

    private List<Bean_Transaction> mList;

    View view;

    public Adapter_Transaction(List<Bean_Transaction> list) {
        this.mList = list;
    }

    public void
            setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public Adapter_Transaction.ViewHolder
            onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_transaction, parent, false);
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

            // Installed once per holder in the constructor rather than at bind time, so recycling
            // never adds listeners. getAdapterPosition gives the row the holder shows when the tap
            // happens.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {

                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        TextView mTv_name;
        TextView mTv_money;
        TextView mTv_time;
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {

        // All three texts are rewritten on every bind, so a recycled holder keeps nothing from an
        // earlier row.
        holder.mTv_name.setText(mList.get(position).getType());
        holder.mTv_money.setText(mList.get(position).getAffect_money());

        holder.mTv_time.setText(mList.get(position).getAdd_time());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
