package com.privetro.pockitidol.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.fragments.BrokerInfo.BrokerFriendFragment;
import com.privetro.pockitidol.utils.MusicUtils;

/**
 * 偶像的语音页: the photos that answered the current user's voice/custom orders, the same list as the
 * broker profile's friend tab (BrokerFriendFragment).
 */
public class IdolFriendActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idol_friend);
        ((TextView) findViewById(R.id.head_name)).setText("VOICE");
        ImageView back = (ImageView) findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();
            }
        });
        // The fragment is shown alone, outside a pager, so nothing else marks it visible.
        BrokerFriendFragment fragment = new BrokerFriendFragment();
        // commit runs later, so the fragment is not yet attached when the hint below is set.
        getSupportFragmentManager().beginTransaction().add(R.id.idol_friend_fragment, fragment).commit();
        // BrokerFriendFragment loads each time it is told it is visible.
        fragment.setUserVisibleHint(true);
    }
}
