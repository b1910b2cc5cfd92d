/*
 * Shows a grade as three bars whose widths follow percentage values, plus an optional introduction
 * text under a separator line. ButterKnife binds the views in onCreateView and unbinds them in
 * onDestroyView. The grade bean arrives through the public loadData(UserGradeBean). Drawing runs
 * both then and on every setUserVisibleHint call, so whichever call comes once the views exist
 * draws the data. The private loadData treats a non-null line as proof that the views are bound.
 */
package com.privetro.pockitidol.fragments.BrokerInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetro.pockitidol.MyApplication;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.UserGradeBean;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.ScreenUtils;

import butterknife.ButterKnife;

public class BrokerAttrFragment extends Fragment {


    ImageView fragmentFragmentBrokerConfidence;
    ImageView fragmentFragmentBrokerPopulaty;
    ImageView fragmentFragmentBrokerSuccess;
    TextView fragmentBrokerCoin;
    TextView fragmentBrokerIntro;
    RelativeLayout line;
    /**
     * Kept between calls, so a later visibility change can redraw with the last bean supplied.
     */
    private UserGradeBean userGradeBean;



    /**
     * Does nothing until a grade bean has been supplied and the views are bound; it may also run
     * from setUserVisibleHint before the views exist or after they are unbound.
     */
    private void loadData() {

        if (null != userGradeBean && null != line) {
            LogUtils.d("usergrade不为空");

            // Each percentage is scaled by 1.98 dp. For example, 100 gives a 198 dp bar and 50
            // gives 99 dp.
            setImageWidth(fragmentFragmentBrokerConfidence, userGradeBean.getPCTself() * 1.98f);
            setImageWidth(fragmentFragmentBrokerPopulaty, userGradeBean.getPCTwellknown() * 1.98f);
            setImageWidth(fragmentFragmentBrokerSuccess, userGradeBean.getPCTsuccess() * 1.98f);

            //如果有介绍文章的话显示出来
            String intro = MyApplication.getCurrentUser().getIntroduced();
            // The introduction comes from the current user held by MyApplication, not from the
            // grade bean. The separator line is shown only together with a non-empty introduction.
            if (null != intro && !intro.equals("")) {
                fragmentBrokerIntro.setText(intro);
                fragmentBrokerIntro.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
                fragmentBrokerIntro.setVisibility(View.GONE);
            }
        }

    }

    private void setImageWidth(View view, float widthDp) {
        // A negative width is ignored, leaving the view at its earlier width.
        if (null == view || widthDp < 0)
            return;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // dip2px converts the dp value to pixels for this context. The existing layout params are
        // changed and set back so that the new width is applied.
        params.width = ScreenUtils.dip2px(getContext(), widthDp);
        view.setLayoutParams(params);
    }

    /**
     * The bean is stored before drawing. If the views do not exist yet, the data is kept for a
     * later setUserVisibleHint call.
     */
    public void loadData(UserGradeBean userGradeBean) {
        this.userGradeBean = userGradeBean;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broker_attr,container,false);
        ButterKnife.bind(this,view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs whether the page is shown or hidden, so the bars are redrawn on every hint change.
        loadData();
    }
}
