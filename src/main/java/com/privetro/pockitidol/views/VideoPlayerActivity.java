/*
 * Builds a player screen around a SurfaceView and overlay controls, and adjusts the window mode
 * and button state to orientation. onCreate looks up the controls and builds the choice popup once
 * through initSelectPop. It then picks the full-screen button's label and tag, and the title bar's
 * visibility, from the static first flag and savedInstanceState. The "orientation" intent extra
 * makes onResume request landscape, while onCreate sets the window full-screen flag only when
 * landscape is already requested. showSelectPopu dims the window and shows the popup, and needs
 * initSelectPop to have run first.
 */
package com.privetro.pockitidol.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.utils.PopupShowUtils;
import com.privetro.pockitidol.utils.ScreenUtils;

/**
 * Video screen that builds a three-choice bottom popup and switches the full-screen button state
 * on each recreation.
 */
public class VideoPlayerActivity extends Activity {

    private SurfaceHolder holder;
    private SurfaceView mSurfaceView = null;
    private FrameLayout mSurfaceFrame;

    private ImageView mback;

    // controller
    private View mView;
    private TextView mTime;
    private TextView mLength;
    private TextView mLiveNoOpen;
    private Button mFullScreen;

    private Button mPlayPause;
    private SeekBar mSeekbar;

    private boolean mCanSeek;

    private Uri mUri;
    /**
     * Static, so the value survives recreation; each recreation flips it, alternating between the
     * "full" and "small" button states. A new launch (no saved state) starts at "full".
     */
    private static boolean first = true;
    /**
     * Copied from the "orientation" extra, false when missing; when true, onResume forces
     * landscape.
     */
    private boolean orientation = false;

    /**
     * Built in onCreate by initSelectPop and null before that, so showSelectPopu must not run
     * earlier.
     */
    private PopupWindow popupWindow;
    private View mbar;
    private String type;

    private static final int SHOW_PROGRESS = 201;
    private static final int HW_ERROR = 202;

    /**
     * Lays out three equal choice cells side by side at the bottom of a full-size row. It then
     * hands the row to PopupShowUtils.getGeneralPopup, whose returned PopupWindow is kept in
     * popupWindow.
     */
    private void initSelectPop() {

        LinearLayout select = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        select.setLayoutParams(lp);
        select.setGravity(Gravity.BOTTOM);
        select.setOrientation(LinearLayout.HORIZONTAL);
        select.setBackground(null);

        for (int i = 0; i < 3; i++) {
            LinearLayout layout = new LinearLayout(this);
            // Zero width with weight 1 gives each of the three cells an equal share of the row
            // width left after margins.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            if (i == 0) {
                // Outer edges get 20 and inner edges 10, so two neighbouring cells sit 10 + 10 =
                // 20 apart, matching the 20 at the row's ends. The middle cell (i == 1) takes 10
                // on both sides, and every cell has 20 above and below.
                linearParams.setMargins(ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 20));
            } else if (i == 2) {
                linearParams.setMargins(ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20));
            } else {
                linearParams.setMargins(ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 20));

            }
            layout.setLayoutParams(linearParams);
            layout.setGravity(Gravity.CENTER);
            layout.setOrientation(LinearLayout.VERTICAL);
            // ARGB colour: alpha 0xAA (170 of 255, about two-thirds opaque) over white.
            layout.setBackgroundColor(Color.parseColor("#AAFFFFFF"));
            layout.setPadding(ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20), ScreenUtils.dip2px(this, 20));

            TextView title = new TextView(this);
            // Numbers the cells 1, 2 and 3 from the loop index.
            title.setText("接续剧集名" + (i + 1));
            ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            title.setLayoutParams(textParams);

            TextView state = new TextView(this);
            state.setLayoutParams(textParams);
            // Only the first cell carries the first label; cells 2 and 3 share the second.
            if (i == 0) {
                state.setText("【无视妹子要求】");
            } else {
                state.setText("【为她买下礼物】");
            }


            LinearLayout money = new LinearLayout(this);
            money.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            money.setOrientation(LinearLayout.HORIZONTAL);
            money.setBackground(null);

            ImageView coin = new ImageView(this);
            coin.setImageResource(R.mipmap.coin);
            coin.setLayoutParams(textParams);

            TextView count = new TextView(this);
            count.setText("20");
            LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left margin only, to separate the amount from the coin icon.
            countParams.setMargins(ScreenUtils.dip2px(this, 5), 0, 0, 0);
            count.setLayoutParams(countParams);

            money.addView(coin);
            money.addView(count);
            money.setVisibility(View.GONE);
            money.setVisibility(View.VISIBLE);


            layout.addView(title);
            layout.addView(state);
            layout.addView(money);

            select.addView(layout);

        }
        popupWindow = PopupShowUtils.getGeneralPopup(this, select);
    }


    /**
     * Halves the window's alpha, then shows the popup at the bottom; the freshly inflated player
     * layout serves only as the parent argument.
     */
    private void showSelectPopu() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        View v = LayoutInflater.from(this).inflate(R.layout.player, null);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView: only when the requested orientation is already landscape
        // does the window get the full-screen flag.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.setContentView(R.layout.player);
        orientation = getIntent().getBooleanExtra("orientation", false);
        type = getIntent().getStringExtra("type");
        mTime = (TextView) findViewById(R.id.player_overlay_time);
        mLength = (TextView) findViewById(R.id.player_overlay_length);
        mPlayPause = (Button) findViewById(R.id.player_overlay_play);
        mFullScreen = (Button) findViewById(R.id.btn_player_full_screen);
        mLiveNoOpen = (TextView) findViewById(R.id.tv_play_live_no_open);
        mback = (ImageView) findViewById(R.id.head_back);
        mView = findViewById(R.id.title_live);
        mbar = findViewById(R.id.player_bar);


        // SurfaceView initialization
        mSurfaceView = (SurfaceView) findViewById(R.id.player_surface);
        mSurfaceFrame = (FrameLayout) findViewById(R.id.player_surface_frame);

        initSelectPop();

        holder = mSurfaceView.getHolder();

        mSeekbar = (SeekBar) findViewById(R.id.player_overlay_seekbar);

        // Trace: a fresh launch takes this branch ("full", title shown) and clears first. A
        // recreation with saved state then finds first false and takes the else branch ("small",
        // title hidden), setting first again, so the next recreation returns to "full".
        if (first || savedInstanceState == null) {
            mFullScreen.setText("全屏");
            mFullScreen.setTag("full");
            // The title_live view is shown only in the "full" state and hidden in "small".
            mView.setVisibility(View.VISIBLE);
            first = false;
        } else {
            mFullScreen.setText("竖屏");
            mFullScreen.setTag("small");
            mView.setVisibility(View.GONE);
            first = true;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on each return to the foreground, and the inner check skips the request
        // when landscape is already set. If the change recreates the activity, the next onCreate
        // sees landscape and adds the full-screen flag.
        if (orientation) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
}
