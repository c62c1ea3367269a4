/*
 * Binds integral coupon items into one layout that holds two alternative panels, showing one panel
 * and hiding the other according to mType. Mode 2, the default, fills the shop panel with the
 * point cost, the spending and duration thresholds and the validity in months. Mode 0 fills the
 * owned-card panel with the exchange time, the expiry time and the usage rules. updata sets the
 * mode and redraws all rows. Only each row's button forwards taps, and it reports the tap-time
 * adapter position to the ItemClickListener.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_Integral;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

public class Adapter_Integral extends RecyclerView.Adapter<Adapter_Integral.ViewHolder> {

    private List<Bean_Integral> mList;
    public ItemClickListener mOnItemClickListener = null;
    /**
     * Starts at 2, so rows bind the shop panel until updata is called. Only 0 and 2 have bind
     * branches.
     */
    private int mType=2;//0>我的卡片  1>兑换商城    2>卡片商城
    View view;

    public Adapter_Integral(List<Bean_Integral> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each inflated view is also kept in the field view, which the next created holder
        // overwrites.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
                    // Each branch sets the visibility of both panels because holders are recycled.
                    // Without that, a row bound earlier in the other mode would keep the wrong
                    // panel showing.
                    if (mType==2){
                        holder.rl_2.setVisibility(View.VISIBLE);
                        holder.rl_0.setVisibility(View.GONE);
                        holder.mTv_money.setText(mList.get(position).getMoney());
                        // Numbers are joined into fixed text. Example: an integral of 500 puts 500
                        // between the cost prefix and the points suffix.
                        holder.mTv_three.setText("兑换消耗:"+mList.get(position).getIntegral()+"积分");
                        holder.mTv_one.setText("满"+mList.get(position).getInvestmoney()+"元可用");
                        holder.mTv_two.setText("满"+mList.get(position).getDuration_limit()+"天可用");
                        holder.mTv_time.setText("有效期:"+mList.get(position).getExpirydate()+"个月");
                    }else if (mType==0){
                        holder.rl_2.setVisibility(View.GONE);
                        holder.rl_0.setVisibility(View.VISIBLE);
                        holder.tv_money_2.setText(mList.get(position).getMoney());
                        holder.tv_time_2.setText("兑换时间:"+mList.get(position).getAdd_time());
                        holder.tv_time_3.setText("过期时间"+mList.get(position).getExpired_time());
                        holder.tv_one_2.setText("使用规则:满"+mList.get(position).getInvest_money()+"可用");
                        holder.tv_two_2.setText("满"+mList.get(position).getBorrow_duration_limit()+"天项目可用");
                    }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

  /**
   * Rebinds every row in the new mode with the same list; no data is reloaded.
   */
  public void updata(int num) {
      mType = num;
      notifyDataSetChanged();
  }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_money, mTv_time, mTv_one, mTv_two, mTv_three,tv_money_2,tv_time_2,tv_time_3,tv_one_2,tv_two_2;
        Button mBtn_ok;
        RelativeLayout mRl_bg_type;
        RelativeLayout rl_0,rl_2;
        ImageView mIv_guoqi;
        public ViewHolder(View view) {
            super(view);
            mTv_money = (TextView) view.findViewById(R.id.tv_money);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mTv_one = (TextView) view.findViewById(R.id.tv_one);
            mTv_two = (TextView) view.findViewById(R.id.tv_two);
            mTv_three = (TextView) view.findViewById(R.id.tv_three);
            mBtn_ok = (Button) view.findViewById(R.id.btn_ok);

            rl_0 = (RelativeLayout)view.findViewById(R.id.rl_0);
            rl_2 = (RelativeLayout)view.findViewById(R.id.rl_2);

            mRl_bg_type=(RelativeLayout)view.findViewById(R.id.rl_bg_type);
            mIv_guoqi=(ImageView)view.findViewById(R.id.iv_guoqi);

            tv_money_2=(TextView)view.findViewById(R.id.tv_money_2);
            tv_time_2=(TextView)view.findViewById(R.id.tv_time_2);
            tv_time_3=(TextView)view.findViewById(R.id.tv_time_3);
            tv_one_2=(TextView)view.findViewById(R.id.tv_one_2);
            tv_two_2=(TextView)view.findViewById(R.id.tv_two_2);
            // The button reports taps, not the whole row. The listener receives the button view
            // and the position read at tap time.
            mBtn_ok.setOnClickListener(new View.OnClickListener() {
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
