/*
 * Shows an integral history list, one row per Bean_Integral. Each row gets an icon chosen by
 * whether the entry was gained or used, plus its log, detail and time texts. Tapping a row's open
 * area builds a MyDialog showing that entry's info, and the dialog closes on its iv_back view. A
 * tap elsewhere on the row goes to the ItemClickListener. updata swaps in a whole new list
 * reference and redraws.
 */
package com.sylalin.zljr_new.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_Integral;
import com.sylalin.zljr_new.dialog.MyDialog;
import com.sylalin.zljr_new.enmu.MyDialogType;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

public class Adapter_Integral_Record extends RecyclerView.Adapter<Adapter_Integral_Record.ViewHolder> {

    private List<Bean_Integral> mList;
    public ItemClickListener mOnItemClickListener = null;
    View view;
    /**
     * Used only to build the detail dialog when the open area is tapped.
     */
    private Context mContext;

    public Adapter_Integral_Record(Context context, List<Bean_Integral> list) {
        this.mList = list;
        mContext = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_jifen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MyLog.e(">>>>>>>>>>>>" + mList.get(position).getAffect_integral());
        // affect_integral is compared with two fixed strings: the first sets the plus icon and the
        // second the minus icon. Any other value sets no icon in this bind, and a null value
        // throws.
        if (mList.get(position).getAffect_integral().equals("获取")) {
            MyLog.e("+++++++++++++++++++++++++++++" + "获取");
            holder.mIv_type_icon.setBackgroundResource(R.mipmap.jf_plus);
        } else if (mList.get(position).getAffect_integral().equals("使用")) {
            MyLog.e("+++++++++++++++++++++++++++++" + "使用");
            holder.mIv_type_icon.setBackgroundResource(R.mipmap.jf_subtract);
        }
        holder.mTv_type.setText(mList.get(position).getIntegral_log());
        holder.mTv_details.setText(mList.get(position).getInfo());
        holder.mTv_time.setText(mList.get(position).getAdd_time());
        // A new listener is set on every bind and replaces the previous one. The tap therefore
        // uses the position given to the latest bind of this holder.
        holder.mRl_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates and shows a fresh dialog. Its click listener is attached after
                // show() and dismisses only for iv_back; other ids are ignored.
                final MyDialog dialog = new MyDialog(mContext, mList.get(position).getInfo(), MyDialogType.Dialog_TYPE_CONTENT);
                dialog.show();
                dialog.setOnClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_back:
                                dialog.dismiss();
                                break;
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the list reference instead of copying into the old list, so the caller's new list
     * becomes the data source. Passing null makes getItemCount throw.
     */
    public void updata(List<Bean_Integral> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_type, mTv_details, mTv_time;
        ImageView mIv_type_icon;
        RelativeLayout mRl_open;

        public ViewHolder(View view) {
            super(view);
            mTv_type = (TextView) view.findViewById(R.id.tv_type);
            mTv_details = (TextView) view.findViewById(R.id.tv_details);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mRl_open = (RelativeLayout) view.findViewById(R.id.rl_open);
            mIv_type_icon = (ImageView) view.findViewById(R.id.iv_type_icon);
            // Whole-row taps go to the listener with the tap-time position. The open area inside
            // the row has its own listener, set during bind.
            view.setOnClickListener(new View.OnClickListener() {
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
