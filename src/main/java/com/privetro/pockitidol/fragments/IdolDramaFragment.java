/*
 * Lists five fixed drama entries built in onCreateView and plays the one tapped. Each entry gets a
 * numbered actor line and title; the entry at index 1 gets one video URL and the rest share a
 * second one. A tap parses the entry's path into a Uri and opens VideoPlayerActivity with it as
 * the intent data, plus orientation true and type drama.
 */
package com.privetro.pockitidol.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.adapters.IdolDramaAdapter;
import com.privetro.pockitidol.bean.IdolDramaBean;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.views.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class IdolDramaFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private ListView list;
    private View view;
    private IdolDramaAdapter adapter;
    private List<IdolDramaBean> mdata;
    private static PopupWindow popupWindow;

    @Override
    public String getFragmentTitle() {
        return "IDOL DRAMA";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout attributes on the root of fragment_idol_drama
        // are not applied.
        view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_idol_drama,null);
        list= (ListView) view.findViewById(R.id.lv_idol_drama_list);
        adapter=new IdolDramaAdapter(getActivity());
        // The adapter is attached empty and receives mdata through setMdata once the loop has
        // filled it.
        list.setAdapter(adapter);
        mdata=new ArrayList<>();
        for (int i=0;i<5;i++){
            IdolDramaBean bean=new IdolDramaBean();
            bean.setActor("参演：张三"+i);
            bean.setTitle("Luanr自制剧"+i);
            if (i==1){
                bean.setPath("http://114.80.230.211/ws.acgvideo.com/8/ad/7752322-1.flv?wsTime=1466773469&wsSecret2=WS_SECRET_PLACEHOLDER&oi=2015071171&appkey=APP_KEY_PLACEHOLDER&or=2061576138&wshc_tag=0&wsts_tag=576cf7a0&wsid_tag=74e24bf7&wsiphost=ipdbm");
            }
            else {
                bean.setPath("http://114.80.230.211/ws.acgvideo.com/5/de/7264100-1.flv?wsTime=1466773501&wsSecret2=WS_SECRET_PLACEHOLDER&oi=2015071171&appkey=APP_KEY_PLACEHOLDER&or=2061576138&wshc_tag=0&wsts_tag=576cf7c1&wsid_tag=74e24bf7&wsiphost=ipdbm");
            }

            mdata.add(bean);
        }
        adapter.setMdata(mdata);
        adapter.notifyDataSetChanged();
        list.setOnItemClickListener(this);

        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mdata directly, which is the same order handed to the adapter.
        Uri uri = Uri.parse(mdata.get(position).getPath());
        LogUtils.d("链接："+position+"\t"+mdata.get(position).getPath());
        Intent intent=new Intent(getActivity(), VideoPlayerActivity.class);
        intent.setData(uri);
        intent.putExtra("orientation",true);
        intent.putExtra("type","drama");
        startActivity(intent);
    }
}
