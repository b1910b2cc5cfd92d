/*
 * Binds MainActivity's pager and two text views from its layout into the target's fields, and
 * clears them again. bind asks the finder for each required id and casts the result before storing
 * it. unbind sets the same three fields back to null.
 */
package com.privetro.pockitidol;

import butterknife.ButterKnife;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.main_view_pager, "field 'viewPager'"), R.id.main_view_pager, "field 'viewPager'");
        target.go = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.main_go, "field 'go'"), R.id.main_go, "field 'go'");
        target.mainHl = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.main_hl, "field 'mainHl'"), R.id.main_hl, "field 'mainHl'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.go = null;
        target.mainHl = null;
    }
}
