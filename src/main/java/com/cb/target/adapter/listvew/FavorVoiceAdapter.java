/*
 * Shows a list of VoiceBean objects as rows of the voice_item layout, reading each field from the
 * bean at the row's position. Rows are reused through a ViewHolder stored as the view tag, so
 * getView only fills the views. The list passed to the constructor is read directly, and no method
 * here replaces it.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cb.target.R;
import com.cb.target.entity.VoiceBean;

import java.util.ArrayList;

public class FavorVoiceAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. Changes the caller makes to this list appear once the
     * adapter's notifyDataSetChanged is called.
     */
    ArrayList<VoiceBean> mDatas;
    Context context;

    public FavorVoiceAdapter(Context context,ArrayList<VoiceBean> mDatas){
        this.context = context;
        this.mDatas = mDatas;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means no recycled row is available, so the layout is inflated once and its
        // child views are cached in a ViewHolder tag. Reused rows take the holder back from the
        // tag.
        if (view==null){
            view = View.inflate(context, R.layout.voice_item,null);
            viewHolder = new ViewHolder();
            viewHolder.voice_head = (ImageView) view.findViewById(R.id.voice_head);
            viewHolder.voice_title = (TextView) view.findViewById(R.id.voice_title);
            viewHolder.play_count = (TextView) view.findViewById(R.id.play_count);
            viewHolder.voice_total_time = (TextView) view.findViewById(R.id.voice_total_time);
            viewHolder.voice_comment_count = (TextView) view.findViewById(R.id.voice_comment_count);
            viewHolder.play_progress = (TextView) view.findViewById(R.id.play_progress);
            viewHolder.voice_download = (ImageView) view.findViewById(R.id.voice_download);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // The shared voice_item layout has a download icon and a progress label that this list
        // never shows, so both are hidden on every bind.
        viewHolder.voice_download.setVisibility(View.GONE);
        viewHolder.play_progress.setVisibility(View.GONE);

        // The image string is parsed as a Uri, and Glide loads it into the head view, replacing
        // whatever the recycled row showed before.
        Glide.with(context).load(Uri.parse(mDatas.get(i).getImg())).into(viewHolder.voice_head);
        viewHolder.voice_title.setText(mDatas.get(i).getTitle());
        viewHolder.play_count.setText(mDatas.get(i).getUseNum());
        viewHolder.voice_total_time.setText(mDatas.get(i).getTimeLength());
        viewHolder.voice_comment_count.setText(mDatas.get(i).getCommentNum());
        return view;
    }


    /**
     * Caches the child views of one row, so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder{
    private ImageView voice_head;
    private TextView voice_title;
    private TextView play_count;
    private TextView voice_total_time;
    private TextView voice_comment_count;
    private TextView play_progress;
    private ImageView voice_download;
}
}
