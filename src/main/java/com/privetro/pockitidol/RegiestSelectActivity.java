/*
 * Lets the user choose which kind of account to register by tapping one of two images. Both images
 * use this activity as their click listener. Each tap starts the matching registration activity
 * and then closes this chooser.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.privetro.pockitidol.utils.EventUtils;

public class RegiestSelectActivity extends Activity implements View.OnClickListener {
    private ImageView be_idol;
    private ImageView be_broker;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_idol:
                startActivity(new Intent(this,RegiestIdolActivity.class));
                break;

            case R.id.select_broker:
                startActivity(new Intent(this,RegiestBrokerActivity.class));
                break;

            default:
                break;
        }
        // Runs after every click, including ids not handled above, so the chooser is always
        // removed from the back stack once tapped.
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regiest_select);
        be_idol = (ImageView) findViewById(R.id.select_idol);
        be_broker = (ImageView) findViewById(R.id.select_broker);
        EventUtils.setOnclick(this, be_broker, be_idol);
    }

}
