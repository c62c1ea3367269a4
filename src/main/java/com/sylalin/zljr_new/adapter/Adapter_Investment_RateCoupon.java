/*
 * Binds a list of Bean_RateCoupon rows into RecyclerView items, switching each row between a grey
 * style and a red style that may carry a live countdown. onBindViewHolder decides for each row
 * whether the action button or the countdown is shown. onViewAttachedToWindow and
 * onViewDetachedFromWindow then restart and stop that countdown as rows scroll on and off screen,
 * re-reading the bean's end time each time. Clicks and countdown ends go to two optional
 * listeners, which find the row through the bean stored as a view tag during binding. setUpDate
 * swaps in a new list and redraws every row.
 */
package com.sylalin.zljr_new.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.util.TimeUtils;
import com.sylalin.zljr_new.listener.CountdownEndListener;
import com.sylalin.zljr_new.bean.Bean_RateCoupon;
import com.zlcf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加息券列表适配器
 */
public class Adapter_Investment_RateCoupon extends RecyclerView.Adapter<Adapter_Investment_RateCoupon.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    View view;
    private List<Bean_RateCoupon> mList = new ArrayList<>();
    /**
     * Overwritten on each bind, so it holds the position of the row bound most recently, not a
     * selection.
     */
    private int mPostion;
    private RecyclerViewOnItemClickListener<Bean_RateCoupon> recyclerViewOnItemClickListener;
    /**
     * Stored under R.id.position on the action button so a shared click handler can recognise that
     * button.
     */
    public static final String CHECK_BUTTON = "CHECK_BUTTON";
    /**
     * Optional; while it is null, countdown ends are ignored.
     */
    private CountdownEndListener<Bean_RateCoupon> mCountdownEndListener = null;
    private String mMoney = "";

    /**
     * Keeps the caller's list by reference, so later edits to it show up after a notify call. The
     * third argument is not kept, and the inflater uses the parent's context rather than this one.
     */
    public Adapter_Investment_RateCoupon(Context mContext, List<Bean_RateCoupon> mList, int mPostion) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Handles the action button only. The position argument is always 0, so listeners must find
     * the row from the bean tagged under R.id.object.
     */
    @Override
    public void onClick(View v) {
        if (recyclerViewOnItemClickListener != null) {
            recyclerViewOnItemClickListener.onItemClick(v, 0, (Bean_RateCoupon) v.getTag(R.id.object));
        }
    }

    /**
     * Countdowns are stopped on detach, so they must be restarted here. The remaining time is
     * recomputed from getEndTime() rather than resumed: an end time 5000 ms after now starts a
     * 5000 ms countdown.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only rows whose countdown was made visible during binding are restarted.
        if (holder.cv_countdownView.getVisibility() == View.VISIBLE) {
            int position = holder.getAdapterPosition();
            Bean_RateCoupon beanRateCoupon = mList.get(position);
            // Once the end time has passed, stop() is called instead of passing a
            // zero or negative duration.
            if ((beanRateCoupon.getEndTime() - System.currentTimeMillis()) > 0) {
                holder.cv_countdownView.start(beanRateCoupon.getEndTime() - System.currentTimeMillis());
            } else
                holder.cv_countdownView.stop();
        }
    }

    /**
     * Stops the ticking countdown of a row that leaves the screen; onViewAttachedToWindow restarts
     * it.
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.cv_countdownView.getVisibility() == View.VISIBLE)
            holder.cv_countdownView.stop();
    }

    /**
     * 初始化子项布局
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investment_ratecoupon, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every branch below sets visibility, background and colour explicitly, because holders
        // are recycled and would otherwise keep the state of an earlier row.
        Bean_RateCoupon bean = mList.get(position);
        // The action button shows only for unchecked coupons, and its visibility then decides
        // below whether the countdown is shown.
        holder.btn_jh.setVisibility(bean.isCheck() ? View.GONE : View.VISIBLE);
        mPostion = position;
        // Grey style: tv_type is shown, the button and countdown are hidden, and the text turns
        // grey (171,171,171).
        if (bean.isEye_type()) {//已过期
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.btn_jh.setVisibility(View.GONE);
            holder.cv_countdownView.setVisibility(View.GONE);
            holder.rl_bank.setBackgroundResource(R.mipmap.jxq_gq);
            holder.btn_jh.setVisibility(View.GONE);
            holder.iv_type.setBackgroundResource(R.mipmap.jxq_icon_gq);
            holder.tv_number.setTextColor(Color.rgb(171, 171, 171));
            holder.tv_context.setTextColor(Color.rgb(171, 171, 171));
            holder.tv_bl.setTextColor(Color.rgb(171, 171, 171));
        } else {
            // Red style: the normal background with text in #ed4946.
            holder.tv_type.setVisibility(View.GONE);
            holder.rl_bank.setBackgroundResource(R.mipmap.jxq_bg);
            holder.iv_type.setBackgroundResource(R.mipmap.yhq_ok);
            holder.tv_number.setTextColor(Color.parseColor("#ed4946"));
            holder.tv_context.setTextColor(Color.parseColor("#ed4946"));
            holder.tv_bl.setTextColor(Color.parseColor("#ed4946"));

            // The button and the countdown never show together: an unchecked coupon shows the
            // button, a checked one shows the countdown.
            if (holder.btn_jh.getVisibility() == View.VISIBLE) {
                holder.cv_countdownView.setVisibility(View.GONE);
            } else {
                holder.cv_countdownView.setVisibility(View.VISIBLE);
                // Branches on last_time_second only. As in onViewAttachedToWindow, the time left
                // is getEndTime() minus the clock.
                if (bean.getLast_time_second() != 0) {
                    holder.cv_countdownView.start(bean.getEndTime() - System.currentTimeMillis());
                } else {
                    holder.cv_countdownView.stop();
                    holder.cv_countdownView.allShowZero();
                }
            }
        }
        // iv_type's visibility follows isSelect() whichever style was chosen above; the style only
        // set its image.
        if (bean.isSelect()) {
            holder.iv_type.setVisibility(View.VISIBLE);
        } else {
            holder.iv_type.setVisibility(View.GONE);
        }
        // Prefixing an empty string turns the rate into text whatever its type.
        holder.tv_number.setText("" + bean.getRate());
        holder.tv_context.setText(bean.getType());
        holder.tv_name.setText(bean.getInvest_duration() + "天即以上标的可用");
        // last_time is a string of seconds, turned into milliseconds for formatting: "60" becomes
        // 60000. It must be numeric, or Long.valueOf throws NumberFormatException.
        holder.tv_time.setText(TimeUtils.millis2String(Long.valueOf(bean.getLast_time()).longValue() * 1000) + "到期");
        // user_agent must not be null because equals is called on it. "0", "1" and "2" each pick a
        // fixed usage-limit label, while "3" and every other value clear the label, so a recycled
        // row shows none.
        if (bean.getUser_agent().equals("0")) {
            holder.tv_limit.setText("仅限电脑端使用");
        } else if (bean.getUser_agent().equals("1")) {
            holder.tv_limit.setText("仅限微信端使用");
        } else if (bean.getUser_agent().equals("2")) {
            holder.tv_limit.setText("仅限手机端使用");
        } else if (bean.getUser_agent().equals("3")) {
            holder.tv_limit.setText("");
        } else {
            holder.tv_limit.setText("");
        }

        // The three tags are read back by click handlers: the CHECK_BUTTON marker, the row index,
        // and the coupon bean, which the row background and the countdown also carry.
        holder.btn_jh.setTag(R.id.position, CHECK_BUTTON);
        holder.btn_jh.setTag(R.id.item, position);
        holder.btn_jh.setTag(R.id.object, bean);
        holder.rl_bank.setTag(R.id.object, bean);
        holder.cv_countdownView.setTag(R.id.object, bean);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 回调接口 获取数据
     */
    public RecyclerViewOnItemClickListener<Bean_RateCoupon> getRecyclerViewOnItemClickListener() {
        return recyclerViewOnItemClickListener;
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener<Bean_RateCoupon> recyclerViewOnItemClickListener) {
        this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }


    /**
     * Looks up the row views once and registers listeners that read the row's data from tags at
     * click time, so they stay correct after the holder is rebound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        Button btn_jh;
        TextView tv_bl;
        TextView tv_number;
        TextView tv_context;
        TextView tv_name;
        TextView tv_time;
        TextView tv_limit;
        RelativeLayout rl_bank;
        TextView tv_guoqi;
        CountdownView cv_countdownView;
        TextView tv_type;
        LinearLayout ll_time;
        ImageView iv_type;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_number = (TextView) itemView.findViewById(R.id.tv_number);
            tv_context = (TextView) itemView.findViewById(R.id.tv_context);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            rl_bank = (RelativeLayout) itemView.findViewById(R.id.rl_bank);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
            tv_bl = (TextView) itemView.findViewById(R.id.tv_bl);
            tv_limit = (TextView) itemView.findViewById(R.id.tv_limit);
            cv_countdownView = (CountdownView) itemView.findViewById(R.id.cv_countdownView);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            ll_time = (LinearLayout) itemView.findViewById(R.id.ll_time);
            tv_guoqi = (TextView) itemView.findViewById(R.id.tv_guoqi);
            btn_jh = (Button) itemView.findViewById(R.id.btn_jh);
            // The button shares the adapter-level handler, which reports position 0.
            btn_jh.setOnClickListener(Adapter_Investment_RateCoupon.this);

            // Background clicks report the holder's current adapter position together with the
            // tagged bean.
            rl_bank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerViewOnItemClickListener != null) {
                        recyclerViewOnItemClickListener.onItemClick(v, getAdapterPosition(), (Bean_RateCoupon) v.getTag(R.id.object));
                    }
                }
            });
            // Fires when a running countdown reaches zero and passes on the countdown view, its
            // row position and the tagged bean.
            cv_countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (mCountdownEndListener != null) {
                        mCountdownEndListener.onCountdownEnd(cv, getAdapterPosition(), (Bean_RateCoupon) cv.getTag(R.id.object));
                    }
                }
            });
        }
    }

    public CountdownEndListener<Bean_RateCoupon> getmCountdownEndListener() {
        return mCountdownEndListener;
    }

    public void setmCountdownEndListener(CountdownEndListener<Bean_RateCoupon> mCountdownEndListener) {
        this.mCountdownEndListener = mCountdownEndListener;
    }

    public String getmMoney() {
        return mMoney;
    }

    public void setmMoney(String mMoney) {
        this.mMoney = mMoney;
    }
    /**
     * Replaces the list reference and redraws every row; countdowns restart as rows rebind or
     * reattach.
     */
    public void setUpDate( List<Bean_RateCoupon> mList){
        this.mList=mList;
        notifyDataSetChanged();
    }
}
