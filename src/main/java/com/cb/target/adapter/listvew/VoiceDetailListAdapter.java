/*
 * Shows a list of voice records, each a HashMap read by its "title" and "broadcastAddress" keys,
 * with one row highlighted. The highlighted row is the one whose index equals the stored position:
 * its name turns red and its VoiceView is shown and started. Rows reuse inflated views through a
 * ViewHolder kept in the view tag. Each row's save icon looks for an mp3 named after the title in
 * the external download folder. If the file exists, the voice is stored in CBDatabase when not yet
 * stored; otherwise the voice is stored and FileUtils starts a download. refresh swaps the data,
 * context and highlighted index and redraws the list.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.db.CBDatabase;
import com.cb.target.ui.view.VoiceView;
import com.cb.target.utils.FileUtils;
import com.cb.target.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

public class VoiceDetailListAdapter extends BaseAdapter {

    ArrayList<HashMap> mDatas;
    Context mContext;
    /**
     * Index of the highlighted row, compared with every row index in getView; a value outside
     * 0..size-1 highlights no row.
     */
    int position;

    public VoiceDetailListAdapter(ArrayList<HashMap> mDatas, Context mContext, int position) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.position = position;
    }

    /**
     * notifyDataSetChanged makes the list ask getCount and getView again, so the new data and
     * highlight show at once.
     */
    public void refresh(ArrayList<HashMap> mDatas, Context mContext, int position) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Set to a new CBDatabase on every save click, before the lookup.
     */
    CBDatabase db;

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its child views
        // are cached in the tag; otherwise the cached holder is reused.
        if (view == null) {
            view = View.inflate(mContext, R.layout.voice_detail_list_item, null);
            holder = new ViewHolder();
            holder.voice_save = (ImageView) view.findViewById(R.id.save_voice);
            holder.voice_name = (TextView) view.findViewById(R.id.name);
            holder.voice_view = (VoiceView) view.findViewById(R.id.voice_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set the colour and visibility because recycled views keep the last row's
        // state. For example, a view that showed highlighted row 2 and is reused for row 5 would
        // stay red with its VoiceView visible.
        if (i == position) {
            holder.voice_name.setTextColor(mContext.getResources().getColor(R.color.them_red1));
            holder.voice_view.setVisibility(View.VISIBLE);
            holder.voice_view.start();
        } else {
            holder.voice_name.setTextColor(mContext.getResources().getColor(R.color.voice_list_text_color));
            holder.voice_view.setVisibility(View.GONE);
        }
        // Each map needs a non-null "title" value; if it is missing, toString throws a
        // NullPointerException.
        holder.voice_name.setText(mDatas.get(i).get("title").toString());
        // The listener is replaced on every bind and captures the final i, so a click acts on the
        // row the view shows now.
        holder.voice_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A title "News" gives <external storage>/download/CbDownload/News.mp3.
                String path = Environment.getExternalStorageDirectory() + "/download/CbDownload/" + mDatas.get(i).get("title").toString()+".mp3";
                db = new CBDatabase(mContext);
                boolean isContain = db.isContainsVoice(mDatas.get(i).get("title").toString());
                boolean fileIsExists = FileUtils.fileIsExists(path);
                // When the file is already on disk, the database row is added only if the title is
                // missing, and no download starts.
                if (fileIsExists) {
                    if(!isContain){
                        db.addVoice(mDatas.get(i));
                    }
                    MyToast.show(mContext, "该语音已下载");
                } else {
                    MyToast.show(mContext, "正在下载...");
                    CBDatabase db = new CBDatabase(mContext);
                    // The record is written before the download is started with the row's
                    // broadcastAddress and title.
                    db.addVoice(mDatas.get(i));
                    FileUtils.downLoad(mContext, mDatas.get(i).get("broadcastAddress").toString(), mDatas.get(i).get("title").toString());
                }

            }
        });
        return view;
    }

    /**
     * Holds the three child views so a recycled row does not call findViewById again.
     */
    static class ViewHolder {
        private TextView voice_name;
        private ImageView voice_save;
        private VoiceView voice_view;
    }
}
