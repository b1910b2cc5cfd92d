/*
 * Shows a four-page intro pager of images, moves an indicator highlight to the current page and
 * reveals the go button only on the last page. onCreate binds the views, then fills views with
 * four full-size ImageViews, which the inner adapter serves straight from that list. The
 * page-change callbacks keep the icons array and go's visibility in step. Clicks on go or mainHl
 * reach onClick, which routes either to HomeActivity or to the first guide page and closes this
 * screen.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.utils.Configs;
import com.privetro.pockitidol.utils.EventUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager viewPager;
    TextView go;
    TextView mainHl;
    private List<ImageView> views;
    private ImageView[] icons;
    private ImageView icon_1;
    private ImageView icon_2;
    private ImageView icon_3;
    private ImageView icon_4;


    @Override
    public void onClick(View v) {
        // Both registered views lead here, and the handler does not check which one was clicked,
        // so either one leaves the intro the same way.
        sendIntent();
    }

    private void sendIntent() {
        Intent intent = null;
        // NewGuiZeActivity sets this flag when its type 0 page is shown. Before that, the user is
        // sent through the guide chain, and afterwards straight to HomeActivity.
        if (MyApplication.isFirst()) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, NewGuiZeActivity.class).putExtra("type", 0);
        }
        startActivity(intent);
        // Finishing keeps the intro off the back stack, so pressing back on the next screen does
        // not return here.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must follow setContentView because the finder looks views up in the inflated
        // content. It fills viewPager, go and mainHl, which are used in the lines just below.
        ButterKnife.bind(this);
        views = new ArrayList<>();
        // icons holds the four indicator icons in page order, so its index must match the pager
        // position passed to setView.
        icons = new ImageView[4];
        icon_1 = (ImageView) findViewById(R.id.well_1);
        icon_2 = (ImageView) findViewById(R.id.well_2);
        icon_3 = (ImageView) findViewById(R.id.well_3);
        icon_4 = (ImageView) findViewById(R.id.well_4);
        icons[0] = icon_1;
        icons[1] = icon_2;
        icons[2] = icon_3;
        icons[3] = icon_4;
        MainViewPagerAdapter adapter = new MainViewPagerAdapter();
        // The adapter is attached while views is still empty, so getCount returns 0 until the list
        // is filled and notifyDataSetChanged runs below.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // This key is spelled "fitst_load", and no other code here reads it; MyApplication reads
        // different keys from the same "com.privetro.app" file.
        SharedPreferences.Editor editor = this.getSharedPreferences(Configs.SHARED_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Configs.SHARED_WEL, true).apply();
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            views.add(imageView);
        }
        views.get(0).setImageResource(R.mipmap.jieshao1);
        views.get(1).setImageResource(R.mipmap.jieshao2);
        views.get(2).setImageResource(R.mipmap.jieshao3);
        views.get(3).setImageResource(R.mipmap.jieshao4);
        // The pager learns about the four pages added above only through this call.
        adapter.notifyDataSetChanged();
        EventUtils.setOnclick(this, go, mainHl);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        setView(i);
        // Index 3 is the last of the four pages, so go shows only there. Paging back from it hides
        // go again.
        if (i == 3) {
            go.setVisibility(View.VISIBLE);
        } else {
            go.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Highlights one indicator and resets all the others. For example, position 2 gives icons[2]
     * bg_first and icons 0, 1 and 3 white. It is called only from onPageSelected, so the colours
     * before the first page change come from the layout.
     */
    private void setView(int position) {
        for (int i = 0; i < icons.length; i++) {
            if (i != position) {
                icons[i].setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                icons[i].setBackgroundColor(getResources().getColor(R.color.bg_first));
            }
        }
    }

    /**
     * Each page is the same ImageView object from views. instantiateItem adds it to the container
     * and returns it as the page key, and isViewFromObject matches by identity.
     */
    class MainViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the view at that position, mirroring instantiateItem. The view stays in
            // views and is added again when the pager brings that page back.
            container.removeView(views.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
