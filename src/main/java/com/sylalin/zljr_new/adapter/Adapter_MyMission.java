/*
 * Binds Bean_MyMission rows into RecyclerView items that show a reward amount, a task name and a
 * status button styled as either finished or pending. onBindViewHolder logs each bean and picks
 * one of two fixed styles from the status field. Whole-item taps go to an optional
 * ItemClickListener with the holder's current adapter position.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.base.MyLog;
import com.sylalin.zljr_new.bean.Bean_MyMission;
import com.zlcf.R;

import java.util.List;

/**
 * 我的任务列表内容填充
 */
public class Adapter_MyMission extends RecyclerView.Adapter<Adapter_MyMission.ViewHolder> {
    View view;
    public  ItemClickListener mOnItemClickListener = null;
    private List<Bean_MyMission> mList;

    public Adapter_MyMission(List<Bean_MyMission> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mymission, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Logs the bean's toString on every bind, so it runs for each row that scrolls into view.
        MyLog.d("Item Info ",mList.get(position).toString());

        // type_info is shown as the amount, with a yuan suffix.
        holder.mTv_money.setText(mList.get(position).getType_info()+"元");
        // String concatenation makes a null name print as "null" instead of throwing.
        holder.mTv_context.setText(""+mList.get(position).getName());
        // Status 1 uses the finished style and every other value the pending style. Both branches
        // set every view, so recycled rows are fully restyled.
        if (mList.get(position).getStatus()==1){
            holder.mIv_icon_type.setBackgroundResource(R.mipmap.red_packet_1);
            holder.mIv_red.setBackgroundResource(R.mipmap.red_0);
            holder.rl_text_back.setBackgroundResource(R.drawable.new_main_btn_grad);
            holder.tv_text.setText("已完成");
        }else {
            // Resource id 0 clears the icon's background image.
            holder.mIv_icon_type.setBackgroundResource(0);
            holder.mIv_red.setBackgroundResource(R.mipmap.red_1);
            holder.rl_text_back.setBackgroundResource(R.drawable.new_main_btn_shape);
            holder.tv_text.setText("去完成");
        }
    }

    @Override
    public int getItemCount() {
        // Logs the list size on every call, and RecyclerView calls this often.
        MyLog.e(">>>>>>>>>>>>>>" + mList.size());
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTv_money;
        TextView mTv_context;
        ImageView mIv_icon_type;
        ImageView mIv_red;
        RelativeLayout rl_text_back;
        TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            mTv_money= (TextView)itemView.findViewById(R.id.tv_money);
            mTv_context= (TextView)itemView.findViewById(R.id.tv_context);
            mIv_icon_type= (ImageView)itemView.findViewById(R.id.iv_icon_type);
            mIv_red= (ImageView)itemView.findViewById(R.id.iv_red);
            rl_text_back= (RelativeLayout)itemView.findViewById(R.id.rl_text_back);
            tv_text= (TextView)itemView.findViewById(R.id.tv_text);
            // Registered once per holder; the position is read at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }
    }


    }
