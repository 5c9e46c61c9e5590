/*
 * Binds each map in the list to a video_item row that holds a title, a duration, a view count and
 * a background image, recycling rows through a ViewHolder kept in the view tag. refresh replaces
 * the list reference, while addDatas appends to the list already held. Both call
 * notifyDataSetChanged so the ListView rebinds the visible rows.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cb.target.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for video rows held as maps. getView fills each row from the voice/list row keys:
 * title, timeLength, useNum (a JSON number, shown as a whole count) and the cover image img.
 */
public class VideoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HashMap> mDatas;

    public VideoAdapter (Context context,ArrayList<HashMap> datas){
        this.mContext = context;
        this.mDatas = datas;

    }

    /**
     * Appends in place, so the list the caller passed in earlier grows as well. A null argument
     * adds nothing but still triggers a redraw.
     */
    public void addDatas(ArrayList<HashMap> newDatas){
        if (newDatas==null){
            newDatas=new ArrayList<>();
        }
        mDatas.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
     */
    public void refresh(ArrayList<HashMap> datas){
        if (datas==null){
            datas=new ArrayList<>();
        }
        this.mDatas=datas;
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
        ViewHolder viewHolder;
        if (convertView==null){
            convertView = View.inflate(mContext, R.layout.video_item,null);
            viewHolder = new ViewHolder();
            viewHolder.video_title = (TextView) convertView.findViewById(R.id.voice_title);
            viewHolder.video_time = (TextView) convertView.findViewById(R.id.video_time);
            viewHolder.video_look_count = (TextView) convertView.findViewById(R.id.video_look_count);
            viewHolder.video_list_background = (ImageView) convertView.findViewById(R.id.video_list_background);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap map = mDatas.get(position);
        // Concatenating with an empty string turns a missing title or timeLength into the text
        // null instead of throwing.
        viewHolder.video_title.setText(map.get("title") + "");
        viewHolder.video_time.setText(map.get("timeLength") + "");
        // useNum is unboxed as a Double and then truncated, so 1523.0 shows as 1523. A missing or
        // non-Double value throws here.
        viewHolder.video_look_count.setText((int) (double) map.get("useNum") + "");
        // Glide loads the cover into the background view, replacing the image of a recycled row.
        Glide.with(mContext).load(map.get("img") + "").into(viewHolder.video_list_background);

        return convertView;
    }

    /**
     * Cached child views of one video_item row.
     */
    static class ViewHolder{
        private TextView video_title;
        private TextView video_time;
        private TextView video_look_count;
        private ImageView video_list_background;
    }
}
