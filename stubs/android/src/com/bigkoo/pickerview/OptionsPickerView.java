// Stand-in for com.bigkoo:pickerview's OptionsPickerView, which no registry serves: a dialog that
// picks one of the options it is given. Own code from the app's calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> {
    private final Context mContext;
    private String mTitle;
    private ArrayList<T> mOptions = new ArrayList<>();
    private boolean mCyclic;
    private boolean mCancelable;
    private OnOptionsSelectListener mListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPicker(ArrayList<T> options) {
        mOptions = options;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    /**
     * On 确定 the listener gets the index of the option picked (the other two are always 0).
     */
    public void show() {
        String[] names = new String[mOptions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(mOptions.get(i));
        }
        final NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(mCyclic);
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(picker)
                .setCancelable(mCancelable)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onOptionsSelect(picker.getValue(), 0, 0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
