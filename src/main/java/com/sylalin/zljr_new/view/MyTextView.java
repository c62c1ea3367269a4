package com.sylalin.zljr_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The TextView the layouts name for the recharge and go-invest links. */
public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
