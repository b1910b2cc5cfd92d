/*
 * Shows one team's page: a header, the team image and name, a flowing row of member tags and a
 * two-column staggered image grid. The activity implements TeamView, whose methods here fill those
 * views and start other screens. A TeamPresent built in onCreate from this activity receives each
 * user action: header back, the teamWeibo view, tag taps and tagged image clicks. onCreate binds
 * the views before wiring listeners and building the presenter, since that wiring uses the bound
 * fields.
 */
package com.privetro.pockitidol.views;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetro.pockitidol.IdolInfoActivity;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.SinaActivity;
import com.privetro.pockitidol.adapters.MainGridAdapter;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.bean.team.TeamerBean;
import com.privetro.pockitidol.utils.EventUtils;
import com.privetro.pockitidol.utils.ScreenUtils;
import com.privetro.pockitidol.utils.SpacesItemDecoration;
import com.privetro.pockitidol.views.presenter.TeamPresent;
import com.privetro.pockitidol.views.view.TeamView;
import com.privetro.pockitidol.widget.CHCTextView;
import com.privetro.pockitidol.widget.MyXRecyclerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.xutils.x;

public class TeamMessageActivity extends Activity implements View.OnClickListener,TeamView{
    TextView headName;
    ImageView headBack;
    TextView headCancel;
    LinearLayout headLayout;
    ImageView teamImage;
    CHCTextView teamName;
    TagFlowLayout teamFly;
    MyXRecyclerView teamRecyclerview;
    ImageView teamWeibo;

    private TeamPresent present;
    /**
     * Read once from the "teamid" intent extra in onCreate, null when the extra is absent, and
     * handed out only through getTeamId.
     */
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_message);
        // Must follow setContentView, since the binder finds views in the inflated layout, and
        // must precede every use of the bound fields below.
        ButterKnife.bind(this);
        teamId = getIntent().getStringExtra("teamid");
        EventUtils.setOnclick(this, headBack, teamWeibo);
        present = new TeamPresent(this);
        headBack.setVisibility(View.VISIBLE);
        headName.setText("UNIT");
        // Shows the name passed by the launching screen straight away; setTeamName can overwrite
        // it later.
        teamName.setText(getIntent().getStringExtra("teamName"));
        teamFly.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position is the index into the list last passed to setFlyTag.
                present.onTagClickListener(position);
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                present.finish();
                break;
            case R.id.team_weibo:
                present.goWeb(2);
                break;
            default:
                // Other clicks are read from the view's String tag. "image:42" splits into
                // ["image", "42"] and opens idol 42. "image:1:2" (three parts) and "image:" (split
                // drops the trailing empty part, leaving one) are ignored, as is any view with no
                // tag.
                String tag = (String) v.getTag();
                if (tag != null) {
                    String[] tags = tag.split(":");
                    if (tags!=null&&tags.length==2&&tags[0].equals("image")){
                        // A non-numeric suffix such as "image:abc" makes parseInt throw
                        // NumberFormatException, which is not caught here.
                        present.goIdolHome(Integer.parseInt(tags[1]));
                    }

                }
                break;
        }
    }

    @Override
    public void sendToast(String message) {
        Toast.makeText(this, message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setTeamName(String teamName){
        this.teamName.setText(teamName);
    }

    @Override
    public RecyclerView.Adapter setAdapter(List<MainImageBean> mainBeanList){
        MainGridAdapter adapter = new MainGridAdapter(this, this, mainBeanList,null);
        // Two columns scrolling vertically; each call also adds one more SpacesItemDecoration to
        // the same list and turns on pull-to-refresh and load-more.
        teamRecyclerview.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SpacesItemDecoration decoration = new SpacesItemDecoration(ScreenUtils.dip2px(this, 12));
        teamRecyclerview.addItemDecoration(decoration);
        teamRecyclerview.setLoadingMoreEnabled(true);
        teamRecyclerview.setPullRefreshEnabled(true);
        teamRecyclerview.setAdapter(adapter);
        teamRecyclerview.setOnClickListener(this);
        return adapter;
    }

    @Override
    public void setImage(String imageUrl){
        // Hands the URL to the xUtils image loader, which binds the result into teamImage.
        x.image().bind(teamImage, imageUrl);
    }

    @Override
    public TagAdapter setFlyTag(List<TeamerBean> teamBeenList){
        TagAdapter tagAdapter = new TagAdapter<TeamerBean>(teamBeenList) {
            @Override
            public View getView(FlowLayout parent, int position, TeamerBean teamerBean) {
                // Inflated with teamFly as parent but not attached, so the TextView gets layout
                // params that suit the flow layout, while adding it is left to the adapter.
                TextView tv = (TextView) LayoutInflater.from(TeamMessageActivity.this).inflate(R.layout.tv, teamFly, false);
                int padding = ScreenUtils.dip2px(TeamMessageActivity.this, 5);
                tv.setText(teamerBean.getNickname());

                tv.setTextColor(getResources().getColor(R.color.white));//设置颜色
                tv.setBackgroundResource(R.drawable.bq_layout);//设置背景
                // With p as the value dip2px returns for 5, left and right padding are 2p and top
                // and bottom are p; for p = 10 that gives 20, 10, 20, 10.
                tv.setPadding(padding * 2, padding, padding * 2, padding);


                return tv;
            }
        };

        teamFly.setAdapter(tagAdapter);
        return tagAdapter;
    }

    @Override
    public void goIdolHome(String idolId){
        Intent iIdolHome = new Intent(this, IdolInfoActivity.class);//偶像主页
        // The id travels under "sid", alongside a boolean true under "type".
        iIdolHome.putExtra("sid",idolId );
        iIdolHome.putExtra("type", true);
        startActivity(iIdolHome);
    }

    @Override
    public String getTeamId(){
        return teamId;
    }

    @Override
    public void goFinish(){
        finish();
    }

    @Override
    public void goWebView(String weiboUrl){
        Intent iSina=new Intent(this, SinaActivity.class);
        // The Weibo address travels as the "url" extra.
        iSina.putExtra("url", weiboUrl);
        startActivity(iSina);
    }
}
