/*
 * A TextView with the two constructors needed for code and XML layouts, adding no behaviour of its
 * own.
 */
package com.privetro.pockitidol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题文字
 */
public class CHCTextView extends TextView {
    public CHCTextView(Context context) {
        super(context);
    }

    public CHCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
