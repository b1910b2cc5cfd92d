/*
 * Hosts two child lists, CoserFragment and PrettyFragment, in one container and switches between
 * them with two text tabs. On first creation both children are added under tags "tag0" and "tag1"
 * and hidden, then the first is shown with its tab highlighted; after a state restore the children
 * are found by those tags instead. Clicking a tab recolors both labels and hides one child while
 * showing the other.
 */
package com.privetro.pockitidol.fragments;

import butterknife.ButterKnife;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetro.pockitidol.R;

public class GirlFragment extends BaseFragment implements View.OnClickListener {

    private View bg_layout;
    /**
     * Package-private so the generated ViewBinder can assign them; set by ButterKnife.bind and
     * nulled by unbind in onDestroyView.
     */
    TextView girlsCoser;
    TextView girlsPretty;
    FrameLayout girlsFragment;
    private Fragment[] fragments;
    private CoserFragment coserFragment;
    private PrettyFragment prettyFragment;

    @Override
    public String getFragmentTitle() {
        return "GIRLS";
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bg_layout = inflater.inflate(R.layout.fragment_girl, container, false);
        ButterKnife.bind(this, bg_layout);
        girlsPretty.setOnClickListener(this);
        girlsCoser.setOnClickListener(this);
        // After a restore this stays an array of two nulls; only the two named fields are reused.
        fragments = new Fragment[2];
        FragmentManager fragmentManager = getChildFragmentManager();
        if (savedInstanceState == null) {

            coserFragment=new CoserFragment();
            fragments[0]=coserFragment;
            prettyFragment=new PrettyFragment();
            fragments[1]=prettyFragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // put both child lists into the container under "tag0" / "tag1"
            for (int i = 0; i < fragments.length; i++) {
                transaction.add(R.id.girls_fragment,fragments[i],"tag"+i).hide(fragments[i]);
            }
            girlsCoser.setTextColor(getResources().getColor(R.color.bg_first));
            transaction.show(fragments[0]).commit();
        }else {
            // These tags must match the "tag" + i names used in the add loop above.
            coserFragment = (CoserFragment) fragmentManager.findFragmentByTag("tag0");
            prettyFragment = (PrettyFragment) fragmentManager.findFragmentByTag("tag1");
        }

        return bg_layout;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        // Each click opens a new transaction; ids other than the two tabs leave it uncommitted.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        switch (v.getId()){
            case R.id.girls_coser:
                girlsCoser.setTextColor(getResources().getColor(R.color.bg_first));
                girlsPretty.setTextColor(getResources().getColor(R.color.text));
                transaction.hide(prettyFragment).show(coserFragment).commit();
                break;
            case R.id.girls_pretty:
                girlsPretty.setTextColor(getResources().getColor(R.color.bg_first));
                girlsCoser.setTextColor(getResources().getColor(R.color.text));
                transaction.hide(coserFragment).show(prettyFragment).commit();
                break;
            default:
                break;
        }
    }
}
