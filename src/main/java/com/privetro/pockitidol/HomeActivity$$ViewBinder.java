/*
 * Binds views from the activity's layout onto HomeActivity's fields, and unbind clears them again.
 * bind handles each field the same way: it looks up the id as a plain View, then casts the view to
 * the field's type and assigns it, in a fixed order. The quoted field descriptions are used only
 * in ButterKnife's error message when a lookup or cast fails.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.privetro.pockitidol.widget.MyViewPager;

/**
 * Binds the eight layout views onto HomeActivity's package-private fields. It is called through
 * ButterKnife.bind in onCreate.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T t, final Object source)
    {
    
        // One local View is reused for every lookup. It is only a holder between findRequiredView
        // and the typed castView that follows.
        View view;
        // findRequiredView throws, naming the quoted field, if the id is missing from the source.
        // So every one of these ids must exist in activity_home.
        view = (View) finder.findRequiredView(source, R.id.main_get_menu, "field 'mainGetMenu'");
        t.mainGetMenu = (ImageView) finder.castView(view, R.id.main_get_menu, "field 'mainGetMenu'");
        
        view = (View) finder.findRequiredView(source, R.id.main_tab, "field 'tabLayout'");
        t.tabLayout = (SlidingTabLayout) finder.castView(view, R.id.main_tab, "field 'tabLayout'");
        
        view = (View) finder.findRequiredView(source, R.id.main_viewpager, "field 'mainViewpager'");
        // The layout must declare the app's MyViewPager class at main_viewpager, not a plain
        // ViewPager, or castView fails for this field.
        t.mainViewpager = (MyViewPager) finder.castView(view, R.id.main_viewpager, "field 'mainViewpager'");
        
        view = (View) finder.findRequiredView(source, R.id.main_draw_layout, "field 'drawerLayout'");
        t.drawerLayout = (DrawerLayout) finder.castView(view, R.id.main_draw_layout, "field 'drawerLayout'");
        
        view = (View) finder.findRequiredView(source, R.id.main_all_menu, "field 'allMenu'");
        t.allMenu = (FrameLayout) finder.castView(view, R.id.main_all_menu, "field 'allMenu'");
        
        view = (View) finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
        t.mainLayout = (LinearLayout) finder.castView(view, R.id.main_layout, "field 'mainLayout'");
        
        view = (View) finder.findRequiredView(source, R.id.main_test_alpha, "field 'testAlpha'");
        t.testAlpha = (RelativeLayout) finder.castView(view, R.id.main_test_alpha, "field 'testAlpha'");
        
        view = (View) finder.findRequiredView(source, R.id.main_name, "field 'mainName'");
        t.mainName = (TextView) finder.castView(view, R.id.main_name, "field 'mainName'");
        
    }

    /**
     * Nulls every field that bind set, so the activity stops referencing those views. The views
     * themselves are left untouched.
     */
    @Override
    public void unbind(final T t)
    {
    
        t.mainGetMenu = null;
        
        t.tabLayout = null;
        
        t.mainViewpager = null;
        
        t.drawerLayout = null;
        
        t.allMenu = null;
        
        t.mainLayout = null;
        
        t.testAlpha = null;
        
        t.mainName = null;
        
    }
}
