/*
 * Builds a horizontal row from its XML attributes: a label that wraps its text, and an input that
 * fills the rest of the width.
 */
package com.privetro.pockitidol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 资料编辑的一行: the label (android:text) on the left and an input on the right, whose hint and
 * input type come from android:hint and android:inputType.
 */
public class CashItemView extends LinearLayout {
    /**
     * These are read by index in this order, so index 0 is the label text, 1 the hint and 2 the
     * input type.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint, android.R.attr.inputType};
    private EditText mRightEdt;

    public CashItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        mRightEdt = new EditText(context);
        mRightEdt.setHint(a.getText(1));
        // Without android:inputType the field takes plain text.
        mRightEdt.setInputType(a.getInt(2, InputType.TYPE_CLASS_TEXT));
        // The TypedArray is recycled once all three values have been read.
        a.recycle();
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A width of 0 with weight 1 makes the input take all the space the label leaves.
        addView(mRightEdt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getmRightEdt() {
        return mRightEdt;
    }

    /**
     * 输入的文字
     */
    public String getEditTxt() {
        return mRightEdt.getText().toString();
    }
}
