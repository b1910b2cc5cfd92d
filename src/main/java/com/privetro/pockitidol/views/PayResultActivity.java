/*
 * Shows a purchase receipt built only from intent extras: the item's icon resource, the count
 * prefixed with x, and the price followed by its currency type when one is given. The OK button
 * just closes the screen.
 */
package com.privetro.pockitidol.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.R;

/**
 * 支付成功: what was bought (icon x num) and what it cost (price and its currency type, when given)
 */
public class PayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        Intent intent = getIntent();
        // With a null type nothing is added after the price: price "6" with type "金币" shows "6
        // 金币", and with no type it shows just "6".
        String type = intent.getStringExtra("type");
        ((ImageView) findViewById(R.id.pay_result_icon)).setImageResource(intent.getIntExtra("icon", 0));
        ((TextView) findViewById(R.id.pay_result_num)).setText("x" + intent.getIntExtra("num", 0));
        ((TextView) findViewById(R.id.pay_result_price)).setText(intent.getStringExtra("price") + (type == null ? "" : " " + type));
        findViewById(R.id.pay_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
