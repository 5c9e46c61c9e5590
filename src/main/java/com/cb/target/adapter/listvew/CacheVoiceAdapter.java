/*
 * Shows audio items from maps keyed voiceId, title, useNum, timeLength, commentNum and img, each
 * row with a play or pause icon. The icon state comes from isUpdate and playingVoiceId, which
 * callers set through setImage. Tapping the current item's icon toggles play and pause locally and
 * posts PLAY_MUSIC or PAUSE on the default EventBus. Tapping another item starts and binds
 * MusicService with the whole list and that row's position.
 */
package com.cb.target.adapter.listvew;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.entity.MessageEvent;
import com.cb.target.service.MusicService;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 缓存音频列表
 */
public class CacheVoiceAdapter extends BaseAdapter {

    ArrayList<HashMap> mDatas;
    Context context;

    /**
     * Only this constructor stores progress; with the two-argument constructor it stays null.
     */
    public CacheVoiceAdapter(Context context, ArrayList<HashMap> mDatas, ArrayList<HashMap> progress) {
        this.context = context;
        this.mDatas = mDatas;
        this.progress = progress;
    }

    public CacheVoiceAdapter(Context context, ArrayList<HashMap> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    ArrayList<HashMap> progress;
    // 更新圖片
    boolean isUpdate;
    // 控制图片
    String playingVoiceId = "";

    /**
     * Redraws every row. Only the row whose voiceId equals playingVoiceId shows the play image,
     * and only while isUpdate is true. For example, setImage(true, "7") marks the row with voiceId
     * 7 as playing, and setImage(false, "7") shows every row as paused.
     */
    public void setImage(boolean isUpdate, String playingVoiceId) {
        this.isUpdate = isUpdate;
        this.playingVoiceId = playingVoiceId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override public Object getItem(int i) {
        return mDatas.get(i);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override public long getItemId(int i) {
        return 0;
    }

    @Override public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            view = View.inflate(context, R.layout.voice_item, null);
            holder = new ViewHolder();

            holder.voice_head = (ImageView) view.findViewById(R.id.voice_head);
            holder.voice_title = (TextView) view.findViewById(R.id.voice_title);
            holder.play_count = (TextView) view.findViewById(R.id.play_count);
            holder.voice_total_time = (TextView) view.findViewById(R.id.voice_total_time);
            holder.voice_comment_count = (TextView) view.findViewById(R.id.voice_comment_count);
            holder.play_progress = (TextView) view.findViewById(R.id.play_progress);
            holder.voice_download = (ImageView) view.findViewById(R.id.voice_download);
            holder.voice_head_image = (ImageView) view.findViewById(R.id.voice_head_image);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        // Views are recycled, so these are hidden on every bind, not only when a view is first
        // inflated.
        holder.voice_download.setVisibility(View.GONE);
        holder.play_progress.setVisibility(View.GONE);
        // Compares voiceId by its string form: a numeric 7 matches "7" through toString, but it
        // does not match "07".
        if(isUpdate&&mDatas.get(i).get("voiceId").toString().equals(playingVoiceId)){
            holder.voice_head_image.setImageResource(R.drawable.voice_head_play);

        }else {
            holder.voice_head_image.setImageResource(R.drawable.voice_head_pause);

        }
        holder.voice_title.setText(mDatas.get(i).get("title").toString());
        holder.play_count.setText(mDatas.get(i).get("useNum").toString());
        holder.voice_total_time.setText(mDatas.get(i).get("timeLength").toString());
        holder.voice_comment_count.setText(mDatas.get(i).get("commentNum").toString());
        Glide.with(context).load(Uri.parse(mDatas.get(i).get("img").toString())).into(holder.voice_head);
        // 播放
        final ViewHolder finalHolder = holder;
        // The listener captures this row's position and holder. Each bind replaces the listener on
        // a recycled view.
        holder.voice_head_image.setOnClickListener(new View.OnClickListener() {
            // Flipping isUpdate here changes only this row's icon without notifyDataSetChanged;
            // the other rows keep their drawn state until the next redraw.
            @Override public void onClick(View view) {

                // 点击的是当前选中的
                if (playingVoiceId.equals(mDatas.get(i).get("voiceId").toString())) {

                    // 是否在播放
                    if (isUpdate) {
                        finalHolder.voice_head_image.setImageResource(R.drawable.voice_head_pause);
                        // 提示暂停播放当前的
                        EventBus.getDefault().post(new MessageEvent(AppConfig.PAUSE, "暂停"));
                        isUpdate = false;
                    }
                    else {
                        finalHolder.voice_head_image.setImageResource(R.drawable.voice_head_play);
                        isUpdate = true;
                        // 提示播放当前的
                        EventBus.getDefault().post(new MessageEvent(AppConfig.PLAY_MUSIC, "播放"));
                    }
                }
                else {
                    // run() is called directly, so the ServiceConnection is created on this thread
                    // and already exists when TaskThread binds with it.
                    ServerThread thread = new ServerThread();
                    thread.run();
                    // Choosing another row does not change playingVoiceId or isUpdate here; the
                    // icons change only when setImage is called.
                    TaskThread taskThread = new TaskThread(i);
                    taskThread.start();
                }
            }
        });
        return view;
    }

    /**
     * Set from the binder on the first connection and set back to null on disconnection.
     */
    MusicService musicService;

    // 启动服务
    class TaskThread extends Thread {

        private int i;

        public TaskThread(int i) {
            this.i = i;
        }

        /**
         * Passes the whole list as a Serializable extra, plus the row index under the key
         * "positon" as written. startService keeps the service running apart from the binding.
         * bindService with BIND_AUTO_CREATE then delivers the binder to serviceConnection.
         */
        @Override public void run() {
            System.out.println("-->做一些耗时的任务");
            Intent intent = new Intent(context, MusicService.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", mDatas);
            intent.putExtras(bundle);
            intent.putExtra("positon", i);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Set to true when the service first connects.
     */
    boolean isPlay;
    ServiceConnection serviceConnection;

    class ServerThread extends Thread {

        @Override public void run() {
            serviceConnection = new ServiceConnection() {
                @Override public void onServiceDisconnected(ComponentName name) {
                    musicService = null;
                }

                @Override public void onServiceConnected(ComponentName name, IBinder service) {
                    // Keeps only the first connection; while musicService is set, a later binder
                    // is ignored.
                    if (null == musicService) {
                        musicService = ((MusicService.MBinder) service).getService();
                        isPlay = true;
                    }
                }
            };
        }
    }

    static class ViewHolder {

        private ImageView voice_download;
        private ImageView voice_head;
        private ImageView voice_head_image;
        private TextView play_count;
        private TextView play_progress;
        private TextView voice_comment_count;
        private TextView voice_title;
        private TextView voice_total_time;
    }
}
