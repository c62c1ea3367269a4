/*
 * Binds red-packet beans to item_redpacket rows. Each bind writes the amount, the minimum term,
 * the minimum investment, the expiry text and the type, then picks the row background from the
 * status. The holder only looks up the row's views.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_RedPacket;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

/**
 * 红包 
 *
 */
public class Adapter_RedPacket extends RecyclerView.Adapter<Adapter_RedPacket.ViewHolder> {

    public ItemClickListener mOnItemClickListener = null;

    /**
     * Stored by reference from the constructor; getItemCount reads its size, so a null list fails
     * on the first layout pass.
     */
    private List<Bean_RedPacket> mList;

    View view;

    public Adapter_RedPacket(List<Bean_RedPacket> list) {
        this.mList = list;
    }

    public void
            setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public Adapter_RedPacket.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_redpacket, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            mRl_bg_type =
                    (RelativeLayout) view.findViewById(R.id.rl_bg_type);
            mIv_guoqi =
                    (ImageView) view.findViewById(R.id.iv_guoqi);
            mTv_money =
                    (TextView) view.findViewById(R.id.tv_money);
            mTv_text =
                    (TextView) view.findViewById(R.id.tv_text);
            mTv_time =
                    (TextView) view.findViewById(R.id.tv_time);
            mTv_one =
                    (TextView) view.findViewById(R.id.tv_one);
            mTv_two =
                    (TextView) view.findViewById(R.id.tv_two);

        }

        RelativeLayout mRl_bg_type;
        TextView mTv_money;
        TextView mTv_text;
        TextView mTv_time;
        TextView mTv_one;
        TextView mTv_two;
        ImageView mIv_guoqi;
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        Bean_RedPacket bean = mList.get(position);
        holder.mTv_money.setText(bean.getMoney());
        // A duration limit of 30, for example, shows "30天及以上标的可用", and an invest_money of 100
        // shows "满100可用".
        holder.mTv_one.setText(bean.getBorrow_duration_limit() + "天及以上标的可用");
        holder.mTv_two.setText("满" + bean.getInvest_money() + "可用");
        holder.mTv_time.setText("到期时间" + bean.getFunds());
        holder.mTv_text.setText(bean.getExp_type());
        // The status goes through Integer.valueOf, so it must be numeric. Statuses 1 and 2 get the
        // same background, and every other value, including 0, gets hb_bg. Because every branch
        // sets a background, a recycled holder never keeps the old one.
        if (Integer.valueOf(bean.getStatus()) == 1) {
            holder.mRl_bg_type.setBackgroundResource(R.mipmap.hb_guoqi);
        } else if (Integer.valueOf(bean.getStatus()) == 2) {
            holder.mRl_bg_type.setBackgroundResource(R.mipmap.hb_guoqi);
        } else {
            holder.mRl_bg_type.setBackgroundResource(R.mipmap.hb_bg);

        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
