/*
 * Stand-in for XRefreshView (com.andview.refreshview), which no registry serves: a frame around one
 * scrolling view (a ListView here) that calls the listener when that view is pulled down at its top
 * (refresh) or pulled up at its end (load more), both released past 60dp.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    private float lastY;
    /** > 0 pulled down at the top, < 0 pulled up at the end */
    private float moved;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Only the flag is cleared here; the real XRefreshView also hides its refresh header, which
     * this stub never draws.
     */
    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getChildAt(0);
        float pull = 60 * getResources().getDisplayMetrics().density;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                moved = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (moved > 0 || moved == 0 && dy > 0 && !content.canScrollVertically(-1)) {
                    moved = Math.max(0, moved + dy);
                    if (listener != null) {
                        listener.onHeaderMove(moved / pull, (int) moved / 2);
                    }
                } else if (moved < 0 || dy < 0 && !content.canScrollVertically(1)) {
                    moved = Math.min(0, moved + dy);
                }
                // Unlike the real view, which shows a header or footer during the pull, this stub
                // only shifts the content by half the pull.
                content.setTranslationY(moved / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                if (listener != null && moved > pull && pullRefreshEnable && !refreshing) {
                    refreshing = true;
                    listener.onRefresh();
                } else if (listener != null && moved < -pull && pullLoadEnable && !loading) {
                    loading = true;
                    listener.onLoadMore(false);
                }
                moved = 0;
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
