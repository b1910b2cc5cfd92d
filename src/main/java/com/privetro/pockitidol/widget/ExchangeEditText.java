/*
 * An EditText whose getStr returns the typed code with leading and trailing whitespace removed.
 */
package com.privetro.pockitidol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 兑换码输入框
 */
public class ExchangeEditText extends EditText {
    public ExchangeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 输入的兑换码
     */
    public String getStr() {
        return getText().toString().trim();
    }
}
