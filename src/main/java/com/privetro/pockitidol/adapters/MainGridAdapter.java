/*
 * Binds MainImageBean items into a RecyclerView grid of photo cards. Each bind sizes the image to
 * half the screen width while keeping the photo's aspect ratio, loads the photo, fills counts and
 * upload time, and colours the first bracketed part of the description. It also shows or hides the
 * checkbox and the markers that depend on the video url, sound, birthday flag and team thumbnail.
 * Card clicks and checkbox changes go to caller-supplied listeners that identify the row through
 * view tags.
 */
package com.privetro.pockitidol.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetro.pockitidol.R;
import com.privetro.pockitidol.bean.MainImageBean;
import com.privetro.pockitidol.utils.CacularTimeUtils;
import com.privetro.pockitidol.utils.GetRecPosition;

import java.util.List;

import org.xutils.x;

public class MainGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GetRecPosition {
    private View.OnClickListener onClickListener;
    private List<MainImageBean> list;
    /**
     * The field is static, so all instances share the context from the most recently constructed
     * adapter. It is used for the display width and the colour resource.
     */
    private static Context context;
    private CompoundButton.OnCheckedChangeListener checkListener;
    /**
     * Position of the most recently bound item, updated at the start of every onBindViewHolder and
     * returned by getPosition.
     */
    private int needPosition;

    public MainGridAdapter(Context context, View.OnClickListener onClickListener,
                           List<MainImageBean> list, CompoundButton.OnCheckedChangeListener checkListener) {
        MainGridAdapter.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
        this.checkListener = checkListener;
    }

    /**
     * True when the url is non-empty.
     */
    private boolean isNotEmpty(String url){
        // Null and zero-length strings count as empty; a string of spaces counts as non-empty.
        if (url != null && url.length() > 0){
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setPosition(position);
        ViewHolder vView = (ViewHolder) holder;
        // The shared click listener tells cards apart by this tag string, for example "image:3"
        // for the fourth item.
        holder.itemView.setTag("image:" + position);
        holder.itemView.setOnClickListener(onClickListener);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vView.imageView.getLayoutParams();
        MainImageBean bean = list.get(position);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example: on a 1080-pixel-wide display the width is 540, and an 800x600 photo gets height
        // 540*600/800 = 405. Multiplying before dividing keeps integer precision. When the bean's
        // width is 0 the height is left unchanged, which on a recycled holder is the previous
        // item's height.
        int width = manager.getDefaultDisplay().getWidth() / 2;
        int photoHeight = bean.getHeight();
        int photoWidth = bean.getWidth();
        if (photoWidth != 0){
            params.height = (width * photoHeight / photoWidth);
        }
        vView.imageView.setLayoutParams(params);
        // The placeholder is set first so a recycled card does not show the previous photo while
        // xUtils loads the new one.
        vView.imageView.setImageResource(R.mipmap.icon_laoding);
        x.image().bind(vView.imageView,bean.getPhoto());
        vView.comentTxt.setText(bean.getCommentnum() + "");
        vView.loveTxt.setText(bean.getAdmirenum() + "");
        String des = bean.getDescribe();
        vView.time.setText(CacularTimeUtils.getYearTima(bean.getUploadtime()));
        if (des != null && des.trim().length() > 0) {
            vView.des.setVisibility(View.VISIBLE);
            //变色字体
            int start = des.indexOf("[") +1;
            int end = des.indexOf("]");
            SpannableString spa = new SpannableString(des);
            if (start > 0 && end >= start){
                spa.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press_color))
                        ,start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            vView.des.setText(spa);
        } else {
            vView.des.setVisibility(View.GONE);
        }
        //修改展示图片
        if (bean.isShowCheckbox() && (bean.getThemetitle() == null || bean.getThemetitle().equals(""))) {
            vView.del.setVisibility(View.VISIBLE);
            vView.del.setTag(position);
            vView.del.setChecked(bean.isCheckedBox());
            vView.del.setOnCheckedChangeListener(checkListener);
        } else {
            vView.del.setVisibility(View.GONE);
        }
        if (isNotEmpty(bean.getVideourl())){
            vView.video.setVisibility(View.VISIBLE);
        }else {
            vView.video.setVisibility(View.GONE);
        }
        if (isNotEmpty(bean.getSound())){
            vView.yp.setVisibility(View.VISIBLE);
        }else {
            vView.yp.setVisibility(View.GONE);
        }
        if (bean.getBirthday() == 1){
            vView.bir.setVisibility(View.VISIBLE);
        }else {
            vView.bir.setVisibility(View.GONE);
        }
        // Only URLs beginning with "http:" show the team image; any other value, including null,
        // hides it.
        if (bean.getTeamthumb() != null && bean.getTeamthumb().startsWith("http:")){
            vView.team.setVisibility(View.VISIBLE);
            x.image().bind(vView.team, bean.getTeamthumb());
        }else {
            vView.team.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_gride, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public int getPosition() {
        return needPosition;
    }

    @Override
    public void setPosition(int position) {
        needPosition = position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView comentTxt;
        TextView loveTxt;
        TextView des;
        TextView time;
        CheckBox del;
        ImageView yp;
        ImageView video;
        ImageView bir;
        ImageView team;

        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.main_grid_item_image);
            comentTxt = (TextView) v.findViewById(R.id.main_grid_item_comments_num);
            loveTxt = (TextView) v.findViewById(R.id.main_grid_item_love_num);
            des = (TextView) v.findViewById(R.id.main_grid_item_des);
            time = (TextView) v.findViewById(R.id.main_grid_item_time);
            // time is made visible once per holder; later binds only change its text.
            time.setVisibility(View.VISIBLE);
            del = (CheckBox) v.findViewById(R.id.main_grid_item_del);
            yp = (ImageView) v.findViewById(R.id.main_grid_item_yp);
            video = (ImageView) v.findViewById(R.id.main_grid_item_video);
            bir = (ImageView) v.findViewById(R.id.main_grid_item_bir);
            team = (ImageView) v.findViewById(R.id.main_grid_item_team);
        }

    }
}
