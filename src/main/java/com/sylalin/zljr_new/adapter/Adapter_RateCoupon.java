/*
 * Binds coupon beans to item_ratecoupon rows, styling each row from the bean's flags and status,
 * and runs a countdown for activated coupons. onBindViewHolder sets visibility, colours and texts.
 * It also stores the bean under the R.id.object tag on both the activate button and the countdown
 * view. The ViewHolder's listeners read that tag back, so clicks and countdown ends report the
 * bean of the row bound at that moment. The attach and detach callbacks restart and stop the
 * countdown as rows scroll in and out, recomputing the remaining time from the bean's end time
 * each time.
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
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.blankj.utilcode.util.TimeUtils;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_RateCoupon;
import com.sylalin.zljr_new.listener.CountdownEndListener;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.listener.OnViewAttachedToWindowListener;
import com.sylalin.zljr_new.listener.OnViewDetachedFromWindowListener;
import com.zlcf.R;

import java.util.List;

/**
 * 升息券/返现券
 *
 */
public class Adapter_RateCoupon extends RecyclerView.Adapter<Adapter_RateCoupon.ViewHolder> {

    public ItemClickListener mOnItemClickListener = null;

    /**
     * Told when a visible countdown finishes, with the row's adapter position and bean; while it
     * is null, countdown ends are ignored.
     */
    private CountdownEndListener<Bean_RateCoupon> mCountdownEndListener = null;

    /**
     * Held by reference: the constructor and setUpDate store the caller's list as it is, so edits
     * to that list reach the rows only after a notify call.
     */
    private List<Bean_RateCoupon> mList;

    public static final String CHECK_TAG = "CHECK";
    /**
     * Placed on the activate button under the R.id.position tag at every bind, marking which click
     * source the view is.
     */
    public static final String CHECK_BUTTON = "CHECK_BUTTON";

    Context mContext;
    View view;
    /**
     * Overwritten on every bind, so it holds the most recently bound position rather than a
     * selected one.
     */
    private int mPostion;

    /**
     * Receives activate-button clicks together with the row's bean; while it is null, the button
     * does nothing.
     */
    private RecyclerViewOnItemClickListener<Bean_RateCoupon>
                                                            recyclerViewOnItemClickListener;
    private OnViewAttachedToWindowListener mOnViewAttachedToWindow;
    private OnViewDetachedFromWindowListener mOnViewDetachedFromWindow;

    public Adapter_RateCoupon(Context mContext, List<Bean_RateCoupon> list) {
        this.mList = list;
        this.mContext = mContext;
    }

    @Override
    public Adapter_RateCoupon.ViewHolder
            onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_ratecoupon, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder and installs both listeners here rather than at
     * bind time, so recycling a holder never stacks listeners. The listeners read
     * getAdapterPosition and the R.id.object tag when the event fires, which yields the row the
     * holder currently shows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            tv_number =
                    (TextView) view.findViewById(R.id.tv_number);
            tv_context =
                    (TextView) view.findViewById(R.id.tv_context);
            tv_name =
                    (TextView) view.findViewById(R.id.tv_name);
            tv_time =
                    (TextView) view.findViewById(R.id.tv_time);
            rl_bank =
                    (RelativeLayout) view.findViewById(R.id.rl_bank);
            iv_type =
                    (ImageView) view.findViewById(R.id.iv_type);
            tv_bl =
                    (TextView) view.findViewById(R.id.tv_bl);
            tv_limit =
                    (TextView) view.findViewById(R.id.tv_limit);
            cv_countdownView =
                    (CountdownView) view.findViewById(R.id.cv_countdownView);
            tv_type =
                    (TextView) view.findViewById(R.id.tv_type);
            ll_time =
                    (LinearLayout) view.findViewById(R.id.ll_time);
            tv_guoqi =
                    (TextView) view.findViewById(R.id.tv_guoqi);
            btn_jh =
                    (Button) view.findViewById(R.id.btn_jh);
            btn_jh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checked at click time, so a listener set after the holders were created
                    // still takes effect.
                    if (recyclerViewOnItemClickListener != null) {

                        // 注意这里使用getTag方法获取数据
                        recyclerViewOnItemClickListener.onItemClick(v,
                                getAdapterPosition(),
                                (Bean_RateCoupon) v.getTag(R.id.object));
                    }
                }
            });

            // The bean passed on is the one that bind put on the countdown view under the
            // R.id.object tag.
            cv_countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

                @Override
                public void onEnd(CountdownView cv) {
                    if (mCountdownEndListener != null) {
                        mCountdownEndListener.onCountdownEnd(cv,
                                getAdapterPosition(),
                                (Bean_RateCoupon) cv.getTag(R.id.object));
                    }
                }
            });
        }

        Button btn_jh;
        TextView tv_number;
        TextView tv_bl;
        TextView tv_context;
        TextView tv_limit;
        TextView tv_type;
        TextView tv_name;
        TextView tv_time;
        RelativeLayout rl_bank;
        ImageView iv_type;
        LinearLayout ll_time;
        TextView tv_guoqi;
        CountdownView cv_countdownView;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Bean_RateCoupon bean = mList.get(position);
        // Button visibility is set first because the type_status 1 branch below decides the
        // countdown from it: an unchecked coupon shows the button and no countdown, and a checked
        // one hides the button and shows the countdown.
        holder.btn_jh.setVisibility(bean.isCheck() ? View.GONE : View.VISIBLE);
        mPostion = position;
        // Logs the remaining-seconds value on every bind.
        MyLog.e("============" + bean.getLast_time_second());
        // The eye_type flag overrides type_status entirely: the row is greyed, tv_type is shown,
        // and the button and countdown are hidden whatever isCheck gave.
        if (bean.isEye_type()) {
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.btn_jh.setVisibility(View.GONE);
            holder.cv_countdownView.setVisibility(View.GONE);
            holder.rl_bank.setBackgroundResource(R.mipmap.jxq_gq);
            holder.iv_type.setVisibility(View.GONE);
            holder.btn_jh.setVisibility(View.GONE);
            holder.iv_type.setBackgroundResource(R.mipmap.jxq_icon_gq);//到期图标
            holder.tv_number.setTextColor(Color.rgb(171, 171, 171));//到期字体颜色为171，171，171
            holder.tv_context.setTextColor(Color.rgb(171, 171, 171));
            holder.tv_bl.setTextColor(Color.rgb(171, 171, 171));
        } else {
            if (bean.getType_status() == 1) {//未到期状态
                holder.rl_bank.setBackgroundResource(R.mipmap.jxq_bg);//未到期背景图
                holder.iv_type.setVisibility(View.GONE);
                holder.tv_type.setVisibility(View.GONE);
                // Sets the text colours explicitly, so a holder recycled from a greyed row does
                // not keep the grey.
                holder.tv_number.setTextColor(Color.parseColor("#ed4946"));
                holder.tv_context.setTextColor(Color.parseColor("#ed4946"));
                holder.tv_bl.setTextColor(Color.parseColor("#ed4946"));
                if (holder.btn_jh.getVisibility() == View.VISIBLE) {
                    holder.cv_countdownView.setVisibility(View.GONE);

                } else {
                    holder.cv_countdownView.setVisibility(View.VISIBLE);
                    if (bean.getLast_time_second() != 0) {
                        // Remaining time is the end time minus now; an end time 90 000 ms ahead,
                        // for example, starts a 90-second countdown. A zero last_time_second
                        // instead stops the view and shows all zeros.
                        holder.cv_countdownView.start(bean.getEndTime() - System.currentTimeMillis());
                    } else {
                        holder.cv_countdownView.stop();
                        holder.cv_countdownView.allShowZero();
                    }

                }

            } else if (bean.getType_status() == 2) {
                // Status 2 and status 3 both grey the row and show iv_type; they differ only in
                // the icon resource iv_type receives.
                holder.rl_bank.setBackgroundResource(R.mipmap.jxq_gq);
                holder.iv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setVisibility(View.GONE);
                holder.btn_jh.setVisibility(View.GONE);
                holder.cv_countdownView.setVisibility(View.GONE);
                holder.iv_type.setBackgroundResource(R.mipmap.bg_ysy);
                holder.tv_number.setTextColor(Color.rgb(171, 171, 171));
                holder.tv_context.setTextColor(Color.rgb(171, 171, 171));
                holder.tv_bl.setTextColor(Color.rgb(171, 171, 171));
            } else if (bean.getType_status() == 3) {
                holder.rl_bank.setBackgroundResource(R.mipmap.jxq_gq);
                holder.iv_type.setVisibility(View.VISIBLE);
                holder.tv_type.setVisibility(View.GONE);
                holder.btn_jh.setVisibility(View.GONE);
                holder.cv_countdownView.setVisibility(View.GONE);
                holder.iv_type.setBackgroundResource(R.mipmap.jxq_icon_gq);
                holder.tv_number.setTextColor(Color.rgb(171, 171, 171));
                holder.tv_context.setTextColor(Color.rgb(171, 171, 171));
                holder.tv_bl.setTextColor(Color.rgb(171, 171, 171));
            } else {
                // Any other status shows a toast each time that row binds, and it leaves colours
                // and visibility as the recycled holder had them.
                Toast.makeText(mContext, "系统错误，请退出后重试", Toast.LENGTH_SHORT).show();
            }
        }
        // Appending "" turns the rate into text, whatever its numeric type.
        holder.tv_number.setText(bean.getRate() + "");
        holder.tv_context.setText(bean.getType());
        // An invest_duration of 30, for example, gives "30天及以上标的可用".
        holder.tv_name.setText(bean.getInvest_duration() + "天及以上标的可用");
        // last_time is treated as seconds since the epoch: multiplying by 1000L turns it into
        // milliseconds in long arithmetic before TimeUtils formats it with its default pattern.
        String dateStr = TimeUtils.millis2String(Long.valueOf(bean.getLast_time()) * 1000L);
        holder.tv_time.setText(dateStr + "到期");
        //　优惠券使用限制：0 仅限电脑端,1 仅限微信,2 仅限手机端 3，全平台 
        if (bean.getUser_agent().equals("0")) {
            holder.tv_limit.setText("仅限电脑端使用");
        } else if (bean.getUser_agent().equals("1")) {
            holder.tv_limit.setText("仅限微信端使用");
        } else if (bean.getUser_agent().equals("2")) {
            holder.tv_limit.setText("仅限手机端使用");
        } else if (bean.getUser_agent().equals("3")) {
            // Code 3 and any unknown code both clear the text, so a recycled holder never keeps a
            // previous row's restriction.
            holder.tv_limit.setText("");
        } else {
            holder.tv_limit.setText("");
        }
        holder.btn_jh.setTag(R.id.position, CHECK_BUTTON);// 用于区分不同的点击事件
        // Stores the bind position under R.id.item next to the CHECK_BUTTON marker.
        holder.btn_jh.setTag(R.id.item, position);
        // Only the R.id.object tag is read back in this class, by the button's click listener and,
        // from the countdown view, by its end listener.
        holder.btn_jh.setTag(R.id.object, bean);
        holder.cv_countdownView.setTag(R.id.object, bean);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only rows whose countdown is showing are touched. The remaining time is recomputed from
        // the bean instead of resumed, so time spent off-screen counts: a row detached with 60 s
        // left and reattached 20 s later restarts at about 40 s.
        if (holder.cv_countdownView.getVisibility() == View.VISIBLE) {
            int adapterPosition = holder.getAdapterPosition();
            Bean_RateCoupon bean = mList.get(adapterPosition);
            if ((bean.getEndTime() - System.currentTimeMillis()) > 0) {
                holder.cv_countdownView.start(bean.getEndTime() - System.currentTimeMillis());

            } else {
                // An end time that is now or past stops the countdown instead of starting it with
                // a non-positive duration.
                holder.cv_countdownView.stop();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(Adapter_RateCoupon.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.cv_countdownView.getVisibility() == View.VISIBLE) {
            // Stops the ticking of a row that has left the screen; onViewAttachedToWindow starts
            // it again from the bean's end time.
            holder.cv_countdownView.stop();
        }
    }

    public void setUpDate(List<Bean_RateCoupon> mList) {
        // Swaps in the new list reference and rebinds every row, which also restarts the
        // countdowns of visible checked rows.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public CountdownEndListener<Bean_RateCoupon> getCountdownEndListener() {
        return mCountdownEndListener;
    }

    public void
            setCountdownEndListener(CountdownEndListener<Bean_RateCoupon> countdownEndListener) {
        this.mCountdownEndListener = countdownEndListener;
    }

    public RecyclerViewOnItemClickListener<Bean_RateCoupon>
                                                            getRecyclerViewOnItemClickListener() {
        return recyclerViewOnItemClickListener;
    }

    public void
            setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener<Bean_RateCoupon> recyclerViewOnItemClickListener) {
        this.recyclerViewOnItemClickListener = recyclerViewOnItemClickListener;
    }

    public OnViewAttachedToWindowListener getmOnViewAttachedToWindow() {
        return mOnViewAttachedToWindow;
    }

    public void setmOnViewAttachedToWindow(OnViewAttachedToWindowListener mOnViewAttachedToWindow) {
        this.mOnViewAttachedToWindow = mOnViewAttachedToWindow;
    }

    public OnViewDetachedFromWindowListener getmOnViewDetachedFromWindow() {
        return mOnViewDetachedFromWindow;
    }

    public void setmOnViewDetachedFromWindow(OnViewDetachedFromWindowListener mOnViewDetachedFromWindow) {
        this.mOnViewDetachedFromWindow = mOnViewDetachedFromWindow;
    }

}
