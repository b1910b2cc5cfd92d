/*
 * Shows one of five guide images, chosen by the "type" extra, and marks that guide as seen both in
 * preferences and in MyApplication. Tapping the image opens the screen that follows the guide,
 * copying from this intent the extras that screen needs. Type 0 leads back into this activity with
 * type 1, so the first run shows two guide images before HomeActivity.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.privetro.pockitidol.utils.Configs;

public class NewGuiZeActivity extends Activity {

    private ImageView imageView;
    private Intent intent;
    /**
     * This stays -1 when the extra is missing, and then no case below matches.
     */
    private int type = -1;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_gui_ze);
        type = getIntent().getIntExtra("type", -1);
        imageView = (ImageView) findViewById(R.id.new_guize);
        SharedPreferences sp = getSharedPreferences(Configs.SHARED_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Each case picks the image, the next activity, the preference key and the matching
        // MyApplication flag for one guide.
        switch (type) {
            case 0:
                imageView.setImageResource(R.mipmap.newguide01);
                // Type 0 targets this same activity, and the click handler adds type 1 so the
                // second guide shows next.
                intent = new Intent(this, NewGuiZeActivity.class);
                editor.putBoolean(Configs.SHARED_FIRST_1, true);
                MyApplication.setFirst(true);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.newguide02);
                intent = new Intent(this, HomeActivity.class);
                editor.putBoolean(Configs.SHARED_FIRST_2, true);
                MyApplication.setSecond(true);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.newguide03);
                intent = new Intent(this, ImageInfoActivity.class);
                editor.putBoolean(Configs.SHARED_FIRST_3, true);
                MyApplication.setThird(true);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.newguide04);
                intent = new Intent(this, IdolInfoActivity.class);
                editor.putBoolean(Configs.SHARED_FIRST_4, true);
                MyApplication.setFouce(true);
                break;
            case 4:
                imageView.setImageResource(R.mipmap.newguide05);
                intent = new Intent(this, RankingActivity.class);
                editor.putBoolean(Configs.SHARED_FIRST_5, true);
                MyApplication.setFive(true);
                break;
        }
        // apply writes to disk asynchronously. The MyApplication setters above already make the
        // flag visible to this process at once.
        editor.apply();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras are copied from the intent that opened this guide, so the caller must
                // have supplied them. Type 1 forwards nothing to HomeActivity.
                if (type == 0) {
                    intent.putExtra("type", 1);
                } else if (type == 2) {
                    intent.putExtra("list", getIntent().getSerializableExtra("list"));
                    intent.putExtra("position", getIntent().getIntExtra("position", 0));
                    intent.putExtra("firstbroker", getIntent().getSerializableExtra("firstbroker"));
                    intent.putExtra("brokerRankNum", getIntent().getIntExtra("brokerRankNum", 0));
                } else if (type == 3) {
                    intent.putExtra("sid", getIntent().getStringExtra("sid"));
                    intent.putExtra("idoltype", getIntent().getSerializableExtra("idoltype"));
                }else if(type==4){
                    intent.putExtra("idoltype", getIntent().getSerializableExtra("idoltype"));
                }
                startActivity(intent);
                // Finishing keeps the guide page off the back stack.
                finish();
            }
        });
    }
}
