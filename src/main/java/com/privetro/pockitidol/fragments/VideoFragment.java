/*
 * Hosts two child pages, an MV page and a live page, in one container and switches between them
 * with two text tabs. On first creation, onCreateView adds both children under the tags tag0 and
 * tag1, hides them, and shows the MV page. After a state restore, it looks up the existing
 * children by those tags instead of adding new ones. onClick then hides one child, shows the other
 * and recolours the tabs, so both child fields must be set before any tab is tapped.
 */
package com.privetro.pockitidol.fragments;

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
import com.privetro.pockitidol.utils.EventUtils;

import butterknife.ButterKnife;

public class VideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds both children in tag order; it is filled only on first creation. The tag suffix is the
     * array index.
     */
    private Fragment[] fragments;
    private MVFragment mvFragment;
    private LiveFragment liveFragment;

    TextView mv;
    TextView live;
    FrameLayout fragment;

    @Override
    public String getFragmentTitle() {
        return "MOVIE";
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();

        switch (view.getId()) {
            case R.id.movie_mv:
                mv.setTextColor(getResources().getColor(R.color.bg_first));
                live.setTextColor(getResources().getColor(R.color.text));

                // Hide and show are committed in one transaction, so the switch happens as a
                // single step.
                t.hide(liveFragment).show(mvFragment).commit();
                break;

            case R.id.movie_live:
                live.setTextColor(getResources().getColor(R.color.bg_first));
                mv.setTextColor(getResources().getColor(R.color.text));

                t.hide(mvFragment).show(liveFragment).commit();

                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, container,
                false);
        ButterKnife.bind(this, root);

        fragments = new Fragment[2];
        FragmentManager fm = getChildFragmentManager();
        // Child fragments are restored by the child fragment manager, so adding them again would
        // put duplicates in the container.
        if (savedInstanceState == null) {
            mvFragment = new MVFragment();
            fragments[0] = mvFragment;
            liveFragment = new LiveFragment();
            fragments[1] = liveFragment;
            FragmentTransaction transaction = fm.beginTransaction();

            for (int i = 0; i < fragments.length; i++) {
                transaction.add(R.id.movie_fragment,
                        fragments[i], "tag" + i);
                // Both children are added hidden, and the first is shown in the same commit, so
                // only MV is visible at the start. The MV tab is coloured to match.
                transaction.hide(fragments[i]);
            }
            mv.setTextColor(getResources().getColor(R.color.bg_first));

            transaction.show(fragments[0]).commit();

        } else {

            // These lookups depend on the tag0 and tag1 tags given when the children were added.
            mvFragment = (MVFragment) fm.findFragmentByTag("tag0");
            liveFragment = (LiveFragment) fm.findFragmentByTag("tag1");
        }
        // Listeners are attached on both paths, so the tabs also work after a restore.
        EventUtils.setOnclick(this, mv, live);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
