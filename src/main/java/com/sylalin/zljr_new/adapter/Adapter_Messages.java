/*
 * Binds Bean_Messages rows into swipe-to-reveal items whose root view is a CstSwipeDelMenu. Each
 * row shows a read-status icon, a title, the content and the send time. The hidden delete and
 * status buttons report through an optional onSwipeListener, while the details text reports
 * through an optional ItemClickListener. Every callback passes the holder's adapter position read
 * at click time, so the caller can index the same list it handed in.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalin.zljr_new.listener.ItemClickListener;
import com.sylalin.zljr_new.bean.Bean_Messages;
import com.sylalin.zljr_new.view.CstSwipeDelMenu;
import com.zlcf.R;

import java.util.List;

/**
 * 消息页列表内容填充
 */
public class Adapter_Messages extends RecyclerView.Adapter<Adapter_Messages.ViewHolder> {
    View view;
    public ItemClickListener mOnItemClickListener = null;
    private List<Bean_Messages> mList;
    /**
     * Set through setOnDelListener; it receives both the delete callback and the unread-button
     * callback.
     */
    private onSwipeListener mOnSwipeListener;

    public Adapter_Messages(List<Bean_Messages> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(ItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public onSwipeListener getOnDelListener() {
        return mOnSwipeListener;
    }

    public void setOnDelListener(onSwipeListener mOnSwipeListener) {
        this.mOnSwipeListener = mOnSwipeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_messages, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The item layout's root must be a CstSwipeDelMenu, since itemView is cast to it so swipe
     * options can be set on every bind.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((CstSwipeDelMenu) holder.itemView)
                .setIos(false)
                .setLeftSwipe(true);

        //消息状态显示颜色
        if (mList.get(position).getStatus().equals("0")) {
            // Status must not be null. "0" gets the red mail icon and "1" the green one; any other
            // value sets no icon here.
            holder.mIv_mail.setBackgroundResource(R.mipmap.mail_red);
        } else if (mList.get(position).getStatus().equals("1")) {
            holder.mIv_mail.setBackgroundResource(R.mipmap.mail_green);
        }
        holder.mTv_title.setText(mList.get(position).getMsg_name());
        holder.mTv_content.setText(mList.get(position).getTitle());
        holder.mTv_time.setText(mList.get(position).getSend_time());

        // Listeners are created again on each bind. They read holder.getAdapterPosition() when
        // clicked, so a row moved since binding still reports its current index.
        holder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)
                    mOnSwipeListener.onDel(holder.getAdapterPosition());
            }
        });

        // The button held in mBtnUnRead reports through onTop, not through a callback of its own.
        holder.mBtnUnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)
                    mOnSwipeListener.onTop(holder.getAdapterPosition());
            }
        });

        // Integer.valueOf needs a numeric status, or it throws NumberFormatException. Status 1
        // hides the button and every other number shows it, so "0" shows it.
        if (Integer.valueOf(mList.get(position).getStatus()) == 1) {
            holder.mBtnUnRead.setVisibility(View.GONE);
        } else {
            holder.mBtnUnRead.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIv_mail;
        TextView mTv_title;
        TextView mTv_time;
        TextView mTv_content;
        Button mBtnDelete;
        TextView mTv_details;
        TextView mBtnUnRead;

        public ViewHolder(View itemView) {
            super(itemView);
            mIv_mail = (ImageView) itemView.findViewById(R.id.iv_mail);
            mTv_title = (TextView) itemView.findViewById(R.id.tv_title);
            mTv_time = (TextView) itemView.findViewById(R.id.tv_time);
            mTv_content = (TextView) itemView.findViewById(R.id.tv_content);
            mBtnDelete = (Button) itemView.findViewById(R.id.btnDelete);
            mTv_details = (TextView) itemView.findViewById(R.id.tv_details);
            mBtnUnRead = (TextView) itemView.findViewById(R.id.btnUnRead);

            // Only the details text, not the whole row, triggers the item listener.
            mTv_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Both methods take the adapter position of the row whose button was clicked.
     */
    public interface onSwipeListener {
        void onDel(int pos);

        void onTop(int pos);
    }
}
