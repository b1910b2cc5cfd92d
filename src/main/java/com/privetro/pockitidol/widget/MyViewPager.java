/*
 * A ViewPager whose touch dispatch can be set to swallow move events. This stops drags from
 * reaching the pager while other actions pass through.
 */
package com.privetro.pockitidol.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.privetro.pockitidol.utils.LogUtils;

public class MyViewPager extends ViewPager {

    /**
     * Static, so one flag is shared by every MyViewPager: calling setScroll on one instance
     * affects them all.
     */
    private static boolean isScroll;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes ACTION_MOVE, while DOWN and UP still reach
        // the pager.
        if (event.getAction() == MotionEvent.ACTION_MOVE && isScroll) {
            LogUtils.d("返回true");
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 为true时拦截滑动事件，false时正常分发
     */
    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }

}
