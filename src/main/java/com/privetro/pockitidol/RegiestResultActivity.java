/*
 * Shows a result image chosen by the "type" intent extra. Tapping the frame posts a
 * PageStatusEvent on the default EventBus and closes the screen.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privetro.pockitidol.Event.PageStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 报名结果页面
 */
public class RegiestResultActivity extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.result_idol:
                // The event is posted before finish(), so subscribers on the default bus receive
                // it as this screen closes.
                EventBus.getDefault().post(new PageStatusEvent());
                finish();
                break;
            default:
                break;
        }
    }

    private ImageView image;
    private FrameLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiest_result_idol);
        image = (ImageView) findViewById(R.id.result_image);
        layout = (FrameLayout) findViewById(R.id.result_idol);
        layout.setOnClickListener(this);
        // A missing extra gives -1, which leaves the layout's own image in place. Type 1 shows
        // fl005, and any other value shows fh004.
        int type = getIntent().getIntExtra("type", -1);
        if (type != -1) {
            if (type == 1) {
                image.setImageResource(R.mipmap.fl005);
            } else {
                image.setImageResource(R.mipmap.fh004);
            }
        }
    }

}
