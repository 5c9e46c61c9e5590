/*
 * Shows a list of maps as rows, with a cover image from the "url" key and text from the "title",
 * "time" and "count" keys. Row views are reused through a ViewHolder stored in the view tag.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cb.target.R;

import java.util.HashMap;
import java.util.List;

/**
 * voice
 */
public class FavorAudioAdapter extends BaseAdapter {

    List<HashMap> mDatas;
    Context context;
    public FavorAudioAdapter(Context context, List<HashMap> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override public int getCount() {
        return mDatas.size();
    }

    @Override public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (null == view) {
            // Inflates the voice_item layout and looks up the favor_audio_ ids inside it.
            view = View.inflate(context, R.layout.voice_item, null);
            holder = new ViewHolder();
            holder.favor_audio_play = (RelativeLayout) view.findViewById(R.id.favor_audio_play);
            holder.favor_audio_title = (TextView) view.findViewById(R.id.favor_audio_title);
            holder.favor_audio_time = (TextView) view.findViewById(R.id.favor_audio_time);
            holder.favor_audio_count = (TextView) view.findViewById(R.id.favor_audio_count);
            holder.favor_audio_image = (ImageView) view.findViewById(R.id.favor_audio_image);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        // Skips binding when the list is empty. When items are present, String.valueOf turns a
        // missing key into the text "null", so a map without "count" shows "null" instead of
        // throwing.
        if(mDatas.size()>0) {
            // The image address goes through String.valueOf and then Uri.parse, so a missing "url"
            // key becomes a Uri built from the text "null".
            Glide.with(context).load(Uri.parse(String.valueOf(mDatas.get(i).get("url")))).into(holder.favor_audio_image);
            holder.favor_audio_title.setText(String.valueOf(mDatas.get(i).get("title")));
            holder.favor_audio_time.setText(String.valueOf(mDatas.get(i).get("time")));
            holder.favor_audio_count.setText(String.valueOf(mDatas.get(i).get("count")));
        }

        return view;
    }

    /**
     * Private and static, so it holds no reference to the adapter.
     */
    private static class ViewHolder {

        private TextView favor_audio_count;
        private ImageView favor_audio_image;
        private RelativeLayout favor_audio_play;
        private TextView favor_audio_time;
        private TextView favor_audio_title;
    }
}
