package com.privetro.pockitidol.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 用SpannableStringBuilder设置部分文本颜色
 */
public class TextColorUtils {

	/**
	 * A null text or context returns without touching the view. The range firstPostion to
	 * lastPostion must lie within text, or setSpan throws. color is a resource id, not an ARGB
	 * value.
	 */
	public static void setTextColor(Context context, TextView textView,
			int firstPostion, int lastPostion,int color,String text) {
		if(text == null || context==null){
		}else {
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			if(style==null) LogUtils.d("style");
			if(context==null) LogUtils.d("context");
			if(context.getResources()==null) LogUtils.d("不知名");
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
					firstPostion,lastPostion,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(style);
		}
	}

}
