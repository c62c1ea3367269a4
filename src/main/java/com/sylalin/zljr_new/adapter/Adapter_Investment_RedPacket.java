/*
 * Binds Bean_Investment_RedPacket rows into RecyclerView items that show the amount, type,
 * duration limit, minimum spend and expiry. Each bind tags the row background and the check icon
 * with a marker and the bean, and points both at the adapter's own onClick. That handler passes
 * the tagged bean to an optional item listener with a fixed position of 0. The list given to the
 * constructor is kept by reference and read directly by getItemCount and onBindViewHolder, and the
 * constructor's second argument is not stored.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_Investment_RedPacket;
import com.zlcf.R;

import java.util.ArrayList;

/**
 * 现金券列表适配器
 */
public class Adapter_Investment_RedPacket extends RecyclerView.Adapter<Adapter_Investment_RedPacket.ViewHolder> implements View.OnClickListener {
    View view;
    private ArrayList<Bean_Investment_RedPacket> mList = new ArrayList<>();
    private RecyclerViewOnItemClickListener<Bean_Investment_RedPacket> recyclerViewOnItemClickListener;
    public static final String CHECK_TAG = "CHECK";
    private String mMoney = "";
    public Adapter_Investment_RedPacket(ArrayList<Bean_Investment_RedPacket> mList, int mPostion) {
        this.mList = mList;
    }

    /**
     * Serves both the background and the check icon. Listeners get position 0, so they must tell
     * the two views apart by v itself and find the bean through the R.id.object tag.
     */
    @Override
    public void onClick(View v) {
        if (recyclerViewOnItemClickListener != null) {
            recyclerViewOnItemClickListener.onItemClick(v, 0, (Bean_Investment_RedPacket) v.getTag(R.id.object));
        }
    }


    /**
     * 初始化子项布局
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_redpacket, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bean_Investment_RedPacket bean = mList.get(position);
        // The check icon is visible only for packets that are not checked.
        holder.mIv_shiyong.setVisibility(bean.isChecked() ? View.GONE : View.VISIBLE);
        holder.mTv_money.setText(bean.getMoney());
        holder.mTv_type.setText(bean.getType());
        holder.mTv_invest_time.setText(bean.getBorrow_duration_limit());
        // Wraps the invest amount in a minimum-spend label: 100 becomes 满100可用.
        holder.mTv_invest_money.setText("满"+ bean.getInvest_money()+"可用");
        holder.mTv_expired_time.setText(bean.getExptime());
        // Tags are rewritten on every bind so a recycled view carries the bean of the row it now
        // shows. Only the background also gets the row index under R.id.item.
        holder.mRl_bg_type.setTag(R.id.position,CHECK_TAG);
        holder.mRl_bg_type.setTag(R.id.item,position);
        holder.mRl_bg_type.setTag(R.id.object,bean);
        // Listeners are set again on every bind, but the handler is the adapter itself, so no new
        // object is made.
        holder.mRl_bg_type.setOnClickListener(this);
        holder.mIv_shiyong.setTag(R.id.position,CHECK_TAG);
        holder.mIv_shiyong.setTag(R.id.object,bean);
        holder.mIv_shiyong.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * 回调接口 获取数据
     */
    public RecyclerViewOnItemClickListener<Bean_Investment_RedPacket> getRecyclerViewOnItemClickListener() {
        return recyclerViewOnItemClickListener;
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener<Bean_Investment_RedPacket> recyclerViewOnItemClickListener) {
        this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }


    /**
     * Holds view references only; clicks are wired during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_money;
        TextView mTv_type;
        TextView mTv_invest_time;
        TextView mTv_invest_money;
        TextView mTv_expired_time;
        RelativeLayout mRl_bg_type;
        ImageView mIv_shiyong;

        public ViewHolder(View itemView) {
            super(itemView);
            mRl_bg_type = (RelativeLayout) itemView.findViewById(R.id.rl_bg_type);
            mIv_shiyong = (ImageView) itemView.findViewById(R.id.iv_shiyong);
            mTv_money = (TextView) itemView.findViewById(R.id.tv_money);
            mTv_type = (TextView) itemView.findViewById(R.id.tv_type);
            mTv_invest_time = (TextView) itemView.findViewById(R.id.tv_invest_time);
            mTv_invest_money = (TextView) itemView.findViewById(R.id.tv_invest_money);
            mTv_expired_time = (TextView) itemView.findViewById(R.id.tv_expired_time);
        }
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }
}
