package com.privetro.pockitidol.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.utils.MusicUtils;

/**
 * 签约偶像照片: the photos of the idols the broker has signed, shown by ContractFragment
 */
public class MyIdolActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_idol);
        ContractFragment fragment = new ContractFragment();
        ((TextView) findViewById(R.id.head_name)).setText(fragment.getFragmentTitle());
        ImageView back = (ImageView) findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();
            }
        });
        // commit is asynchronous, so the fragment's views do not exist yet when the next line
        // runs.
        getSupportFragmentManager().beginTransaction().add(R.id.my_idol_fragment, fragment).commit();
        // The fragment loads when it is told it is visible, as a pager page would be.
        fragment.setUserVisibleHint(true);
    }
}
