/*
 * Animates four rounded bars, each of whose scale runs from 1 down to 0.4 and back on its own
 * period and start delay. The animators built in a() write into the shared scales array and call
 * e() on every frame. The drawing method a(Canvas, Paint) reads that same array to size each bar.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicators;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jcodecraeer.xrecyclerview.progressindicator.indicators.s;

import java.util.ArrayList;
import java.util.List;

public class LineScaleIndicator extends s {

    public final static float SCALE = 1.0f;

    float scales[] = {SCALE, SCALE, SCALE, SCALE, SCALE};

    @Override
    public List<Animator> a() {
        List<Animator> animatorList = new ArrayList<>();
        long[] durations = new long[]{1260, 430, 1010, 730};
        long[] startDelays = new long[]{770, 290, 280, 740};
        for (int i = 0; i < 4; i++) {
            // Copied into a final local so the anonymous listener captures this bar's slot.
            final int index = i;
            // Each cycle shrinks the bar to 40% and restores it; differing durations and delays
            // keep the four bars out of step.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(durations[i]);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(startDelays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    scales[index] = (float) valueAnimator.getAnimatedValue();
                    e();
                }
            });
            scaleAnim.start();
            animatorList.add(scaleAnim);
        }
        return animatorList;
    }

    @Override
    public void a(Canvas canvas, Paint paint) {
        // Divides the width by 9 into equal slots.
        float lineWidth = c() / 9;
        float lineHeight = d() / 2;
        for (int i = 0; i < 4; i++) {
            canvas.save();
            // each line sits centred in every second slot of the width
            float translateX = (2 + i * 2) * lineWidth - lineWidth/2;
            // Translating before scaling makes each bar shrink around its own centre.
            canvas.translate(translateX, lineHeight);
            canvas.scale(scales[i], scales[i]);
            // The bar spans ±d()/2.5 vertically, 80% of d() at full scale.
            canvas.drawRoundRect(new RectF(-lineWidth/2, - d() / 2.5f, lineWidth/2,  d() / 2.5f), 5, 5, paint);
            // Restoring undoes this bar's translate and scale so they don't pile onto the next
            // bar.
            canvas.restore();
        }
    }
}
