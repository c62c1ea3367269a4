/*
 * Binds bond-transfer records into rows of one item layout. The mode in mType picks which bean
 * fields and which status label fill the four text views. The mode starts at 0 and changes only
 * through updata, which redraws every row, so a caller switches tabs by calling updata on the same
 * adapter instead of building a new one. Row taps go through the holder to whatever
 * ItemClickListener was set, with the adapter position read at tap time.
 */
package com.sylalin.zljr_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalin.zljr_new.bean.Bean_BondTransfer;
import com.sylalin.zljr_new.listener.ItemClickListener;
import com.zlcf.R;

import java.util.List;

public class Adapter_BondTransfer extends RecyclerView.Adapter<Adapter_BondTransfer.ViewHolder> {

    /**
     * Stored as the caller's own list reference. Later changes the caller makes to it show up only
     * after a notify call has the adapter rebind.
     */
    private List<Bean_BondTransfer> mList;
    /**
     * Public and null by default. The holder checks for null before calling it, so taps do nothing
     * until a listener is set.
     */
    public ItemClickListener mOnItemClickListener = null;
    View view;
    private int mType;//0>列表页。1》已转出。2》转让中。3》已受理

    public Adapter_BondTransfer(List<Bean_BondTransfer> list) {
        this.mList = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bondtransfer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Mode 0 shows invested capital and deadline. The label comes from is_debt: exactly 1
        // picks the first label, and any other value, including 0, picks the second.
        if (mType == 0) {
            holder.mTv_name.setText(mList.get(position).getBorrow_name());
            holder.mTv_money.setText(mList.get(position).getInvestor_capital());
            holder.mTv_time.setText(mList.get(position).getDeadline());
            if (mList.get(position).getIs_debt() == 1) {
                holder.mTv_type.setText("可转让");
            } else {
                holder.mTv_type.setText("不可转让");

            }
        } else if (mType == 1) {
            holder.mTv_name.setText(mList.get(position).getBorrow_name());
            holder.mTv_money.setText(mList.get(position).getMoney());
            holder.mTv_time.setText(mList.get(position).getAddtime());
            // Modes 1 and 2 set the icon's visibility on every bind because holders are recycled
            // between rows: mode 1 hides it and mode 2 shows it.
            holder.mIv_type.setVisibility(View.GONE);
            // Only status "4" gets a label in this mode. Any other status writes empty text, so a
            // recycled row does not keep an older label. getStatus() must not be null, or equals
            // throws.
            if (mList.get(position).getStatus().equals("4")) {
                holder.mTv_type.setText("已转让");
            } else {
                holder.mTv_type.setText("");
            }
        } else if (mType == 2) {
            holder.mTv_name.setText(mList.get(position).getBorrow_name());
            holder.mTv_money.setText(mList.get(position).getMoney());
            holder.mTv_time.setText(mList.get(position).getAddtime());
            holder.mIv_type.setVisibility(View.VISIBLE);
            // Status is compared as a string, so "2", "3", "4" and "99" each map to a label. Codes
            // outside that set clear the label, and getStatus() must not be null.
            if (mList.get(position).getStatus().equals("2")) {
                holder.mTv_type.setText("转让中");
            } else if (mList.get(position).getStatus().equals("3")) {
                holder.mTv_type.setText("撤销");
            } else if (mList.get(position).getStatus().equals("4")) {
                holder.mTv_type.setText("结束");
            } else if (mList.get(position).getStatus().equals("99")) {
                holder.mTv_type.setText("审核中");
            } else {
                holder.mTv_type.setText("");
            }
        } else if (mType == 3) {
            // Mode 3 takes the amount from buy_money and puts investor_capital into the label view
            // in place of a status text.
            holder.mTv_name.setText(mList.get(position).getBorrow_name());
            holder.mTv_money.setText(mList.get(position).getBuy_money());
            holder.mTv_time.setText(mList.get(position).getAddtime());
            holder.mTv_type.setText(mList.get(position).getInvestor_capital());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only the mode changes; the list is left as it is. Example: updata(2) after updata(1) rebinds
     * every row with the four-way status labels and the icon shown.
     */
    public void updata(int num) {
        mType = num;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTv_name, mTv_money, mTv_time, mTv_type;
        ImageView mIv_type;

        public ViewHolder(View view) {
            super(view);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_money = (TextView) view.findViewById(R.id.tv_money);
            mTv_time = (TextView) view.findViewById(R.id.tv_time);
            mTv_type = (TextView) view.findViewById(R.id.tv_type);
            mIv_type = (ImageView) view.findViewById(R.id.iv_type);
            // Attached once per holder rather than on each bind. getAdapterPosition() is read at
            // tap time, so the reported row stays correct after items shift.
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
