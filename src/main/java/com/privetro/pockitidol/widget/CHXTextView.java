/*
 * A TextView subclass that layouts can name; both constructors only pass through, so it behaves
 * exactly like TextView.
 */
package com.privetro.pockitidol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 编辑页的取消/确定文字按钮
 */
public class CHXTextView extends TextView {
    public CHXTextView(Context context) {
        super(context);
    }

    public CHXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
