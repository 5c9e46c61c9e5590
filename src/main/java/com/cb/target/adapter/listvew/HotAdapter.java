/*
 * Renders posts held as untyped maps into hot_item rows: author avatar and name, title, date, read
 * and comment counts, and either the text content or up to three images. The list is shared with
 * the caller. refresh swaps in a new list, while addDatas and remove change the current one in
 * place, and each ends with notifyDataSetChanged so the ListView redraws. getView recycles rows
 * through a ViewHolder, so each bind sets the visibility of every image view it touches and resets
 * them when a post has no images.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cb.target.R;
import com.cb.target.utils.imageutils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotAdapter extends BaseAdapter {
    private Context context;
    /**
     * Keys read for each row are headportrait, memberName, title, date, commentNum, readNum,
     * content and imgAll.
     */
    private List<HashMap> mDatas;

    private ImageLoader imageLoader;

    public HotAdapter(Context context, List<HashMap> datas) {
        super();
        this.context = context;
        // 封装数据
        this.mDatas = datas;
        // 图片加载器
        imageLoader = new ImageLoader(context);
    }

    /**
     * A null argument becomes an empty list, so getCount returns zero instead of failing. The new
     * list replaces the old one by reference.
     */
    public void refresh(List<HashMap> datas) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and size minus 1, or List.remove throws. The log line prints the
     * index and the size before the removal.
     */
    public void remove(int position) {
        Log.i("jie", "position" + position + "---" + mDatas.size());
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held, which is the caller's own list object when it came from
     * the constructor or refresh. A null argument adds nothing but still notifies.
     */
    public void addDatas(List<HashMap> newDatas) {
        if (newDatas == null) {
            newDatas = new ArrayList<>();
        }
        mDatas.addAll(newDatas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates a row and caches its ten child views only when no recycled view is passed in.
        // Otherwise the cached holder is read from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hot_item, null);

            viewHolder = new ViewHolder();
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.head_iv);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tvPostTitle = (TextView) convertView.findViewById(R.id.post_title);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.hot_time);
            viewHolder.tvBrowse = (TextView) convertView.findViewById(R.id.browse_count);
            viewHolder.tvComment = (TextView) convertView.findViewById(R.id.comment_count);
            viewHolder.tvPostContent = (TextView) convertView.findViewById(R.id.tv_post_content);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.post_image_one);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.post_image_two);
            viewHolder.imageView3 = (ImageView) convertView.findViewById(R.id.post_image_three);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // String.valueOf turns a missing avatar value into the text null. The placeholder drawable
        // shows while the Glide load is pending.
        Glide.with(context).load(String.valueOf(mDatas.get(position).get("headportrait"))).placeholder(R.drawable.widget_dface).into(viewHolder.ivHead);
        // memberName goes through String.valueOf, so an absent name shows as null. title, date and
        // content use toString instead and throw when their key is missing.
        viewHolder.tvName.setText(String.valueOf(mDatas.get(position).get("memberName")));
        viewHolder.tvPostTitle.setText(mDatas.get(position).get("title").toString());
        viewHolder.tvTime.setText(mDatas.get(position).get("date").toString());
        int comment=0;
        int  browse = 0;
        // The casts need boxed Double values, so both counts must arrive as floating-point
        // numbers. The int cast truncates, for example a readNum of 42.0 is shown as 42.
        double commentNum = (double) mDatas.get(position).get("commentNum");
        double readNum = (double) mDatas.get(position).get("readNum");
        comment = (int) commentNum;
        browse = (int) readNum;
        viewHolder.tvComment.setText(comment+"");
        viewHolder.tvBrowse.setText(browse+"");
        viewHolder.tvPostContent.setText(mDatas.get(position).get("content").toString());
        // imgAll is an unchecked list of maps, each read through its path key. A null or empty
        // list falls through to the text-only branch.
        List<Map> imgAll = (List) mDatas.get(position).get("imgAll");
        if (imgAll != null&&imgAll.size()>0)
        {
            // Posts with images hide the text content and show the pictures in its place.
            viewHolder.tvPostContent.setVisibility(View.GONE);
            // Unused slots are set to INVISIBLE rather than GONE, so posts with one or two images
            // keep the three-slot spacing of the row.
            if (imgAll.size() == 1) {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setVisibility(View.INVISIBLE);
                viewHolder.imageView3.setVisibility(View.INVISIBLE);
                Glide.with(context).load(String.valueOf(imgAll.get(0).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView1);
            } else if (imgAll.size() == 2) {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.INVISIBLE);
                Glide.with(context).load(String.valueOf(imgAll.get(0).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView1);
                Glide.with(context).load(String.valueOf(imgAll.get(1).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView2);
            } else if (imgAll.size() == 3) {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.VISIBLE);
                Glide.with(context).load(String.valueOf(imgAll.get(0).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView1);
                Glide.with(context).load(String.valueOf(imgAll.get(1).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView2);
                Glide.with(context).load(String.valueOf(imgAll.get(2).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView3);
            } else if (imgAll.size() > 3) {
                viewHolder.imageView1.setVisibility(View.VISIBLE);
                viewHolder.imageView2.setVisibility(View.VISIBLE);
                viewHolder.imageView3.setVisibility(View.VISIBLE);
                Glide.with(context).load(String.valueOf(imgAll.get(0).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView1);
                Glide.with(context).load(String.valueOf(imgAll.get(1).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView2);
                Glide.with(context).load(String.valueOf(imgAll.get(2).get("path"))).placeholder(R.drawable.widget_dface).into(viewHolder.imageView3);
            }
        } else {
            // a recycled row may have had the content hidden
            viewHolder.tvPostContent.setVisibility(View.VISIBLE);
            // With no images the three slots collapse and get the placeholder drawable, so a
            // recycled row keeps no picture from an earlier post.
            viewHolder.imageView1.setVisibility(View.GONE);
            viewHolder.imageView2.setVisibility(View.GONE);
            viewHolder.imageView3.setVisibility(View.GONE);
            viewHolder.imageView1.setImageResource(R.drawable.widget_dface);
            viewHolder.imageView2.setImageResource(R.drawable.widget_dface);
            viewHolder.imageView3.setImageResource(R.drawable.widget_dface);
        }
        return convertView;
    }


    /**
     * Child views of one hot_item row, cached in the view tag.
     */
    static class ViewHolder {
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvPostTitle;
        private TextView tvTime;
        private TextView tvBrowse;
        private TextView tvComment;
        private TextView tvPostContent;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
    }
}
