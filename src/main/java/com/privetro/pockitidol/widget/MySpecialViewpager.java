/*
 * Pairs a horizontal thumbnail strip (RecyclerView) with a ViewPager of full-size images, both fed
 * by setList. setList rebuilds the shared bean list and one ImageView per URL, then notifies both
 * adapters. The pager adapter shows those ImageViews, and the thumbnail adapter binds beans from
 * the same list instance. Tapping a thumbnail shows the pager if it is gone and jumps to that
 * page; each page change scrolls the strip, moves the highlight flag from lastP to the new
 * position and refreshes both adapters. Tapping a full image opens DownImageActivity with its URL
 * and file name.
 */
package com.privetro.pockitidol.widget;

import butterknife.ButterKnife;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.privetro.pockitidol.DownImageActivity;
import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.ImageVotBean;
import com.privetro.pockitidol.utils.LogUtils;
import com.privetro.pockitidol.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MySpecialViewpager extends LinearLayout implements View.OnClickListener {
    ViewPager viewpager;
    RecyclerView rec;
    private List<ImageVotBean> list;
    private List<ImageView> views;
    private MyAdapter adapter;
    private MyRecleViewAdapter thumbnailAdapter;
    /**
     * Index of the highlighted thumbnail; starts at 0, again on each setList, and is read before
     * being updated on each page change.
     */
    int lastP;
    private Context context;

    public MySpecialViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.my_special_view, this);
        // Binding must follow the inflate so the ids exist, and must precede the uses of rec and
        // viewpager below.
        ButterKnife.bind(this);

        // This list instance is created once and shared with the thumbnail adapter; setList
        // refills it in place so the adapter keeps seeing the current beans.
        list = new ArrayList<>();
        this.context = context;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec.setLayoutManager(layoutManager);
        rec.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
                // and its items still receive clicks.
                return false;
            }
        });
        views = new ArrayList<>();

        // onPageSelected uses both adapters, which are only assigned further down in init.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                rec.scrollToPosition(position);
                // Example: moving from page 0 to page 2 clears bean 0, marks bean 2 and sets lastP
                // to 2.
                list.get(lastP).setIsBlask(false);
                list.get(position).setIsBlask(true);
                lastP = position;
                thumbnailAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new MyAdapter();
        viewpager.setAdapter(adapter);

        thumbnailAdapter = new MyRecleViewAdapter(list);
        rec.setAdapter(thumbnailAdapter);

    }

    public RecyclerView getRec() {
        return rec;
    }

    public ViewPager getViewpager(){
        return viewpager;
    }

    /**
     * ViewPager的适配器
     **/
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own ImageView, because instantiateItem returns the view it
            // adds.
            return view == object;
        }

        /**
         * PagerAdapter只缓存三张要显示的图片，
         * 如果滑动的图片超出了缓存的范围，就会调用这个方法，
         * 将图片销毁
         **/
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // views holds one ImageView per page until setList replaces them, so removed views
            // are re-added later rather than recreated; the page's own view is the one removed.
            container.removeView((View) object);
        }

        /**
         * A page whose view setList has replaced is gone, so the pager instantiates the new view.
         */
        @Override
        public int getItemPosition(Object object) {
            return views.contains(object) ? views.indexOf(object) : POSITION_NONE;
        }

        /**
         * 当要显示的图片可以进行缓存的时候，会调用这个方法进行显示图片的初始化，
         * 我们将要显示的ImageView加入到ViewGroup中，然后作为返回值返回即可
         **/
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view must have no parent when added; destroyItem removing it is what allows a
            // later re-add.
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder under R.id.test_item.
        int position = (int) v.getTag(R.id.test_item);
        if (viewpager.getVisibility() == View.GONE) {
            viewpager.setVisibility(View.VISIBLE);
            // Only the tap that reveals the pager sets the highlight here; later highlights move
            // through onPageSelected.
            list.get(position).setIsBlask(true);
            thumbnailAdapter.notifyDataSetChanged();
        }
        // When the target differs from the current page, setCurrentItem triggers onPageSelected,
        // which moves the highlight and scrolls the strip.
        viewpager.setCurrentItem((int) v.getTag(R.id.test_item));
    }


    class MyRecleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<ImageVotBean> beans;

        public MyRecleViewAdapter(List<ImageVotBean> beans) {
            this.beans = beans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            LogUtils.d("设置图片成功" + position);
            // Reads the outer list rather than beans; both refer to the same instance passed in
            // from init.
            Glide.with(context).load(list.get(position).getUrl()).into(myViewHolder.sImageView);
            // Kept under its own key: Glide keeps its request in the view's plain tag.
            myViewHolder.sImageView.setTag(R.id.test_item, position);
            myViewHolder.sImageView.setOnClickListener(MySpecialViewpager.this);
            // Both branches are needed because a recycled holder keeps whatever background its
            // previous item had.
            if (beans.get(position).isBlack()) {
                myViewHolder.sImageView.setBackground(getResources().getDrawable(R.drawable.img_boder));
            } else {
                myViewHolder.sImageView.setBackground(null);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the outer list, which is the same instance as beans.
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView sImageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                sImageView = (ImageView) itemView.findViewById(R.id.test_item);
            }
        }
    }

    public void setList(List<String> list) {
        this.list.clear();
        // Reset because the previous index may be past the end of the new list.
        lastP = 0;
        for (int i = 0; i < list.size(); i++) {
            this.list.add(new ImageVotBean(list.get(i),false));
        }
        views.clear();
        for (int i = 0; i < this.list.size(); i++) {
            // A final copy of the index is captured by the click listener below.
            final int position = i;
            ImageView imageView = new ImageView(context);
            Glide.with(context).load(this.list.get(i).getUrl()).into(imageView);
            // Width fills the pager; the height of 0 is replaced on the next line with 200dp
            // converted to pixels.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.height = ScreenUtils.dip2px(context, 200);
            LogUtils.d("height   " + params.height);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("点击事件");
                    Intent intent = new Intent(context, DownImageActivity.class);
                    intent.putExtra("url", MySpecialViewpager.this.list.get(position).getUrl());
                    // The name is the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg";
                    // with no slash lastIndexOf returns -1 and the whole URL is used.
                    intent.putExtra("name",MySpecialViewpager.this.list.get(position).getUrl().substring(MySpecialViewpager.this.list.get(position).getUrl().lastIndexOf("/")+1));
                    context.startActivity(intent);
                }
            });
            views.add(imageView);
        }
        // The old ImageViews are no longer in views, so getItemPosition reports POSITION_NONE for
        // them and the pager instantiates the new ones.
        adapter.notifyDataSetChanged();
        thumbnailAdapter.notifyDataSetChanged();
    }
}
