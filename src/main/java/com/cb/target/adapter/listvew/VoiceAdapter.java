/*
 * Lists voice recordings held as maps in voice_item rows, and drives playback and download from
 * two click targets on each row. The head image toggles play and pause for the current voice by
 * posting EventBus messages. For any other voice, it stores that voiceId in preferences and then
 * starts and binds MusicService with the whole list and the row's position. The row icon depends
 * on isUpdate and playingVoiceId, so the owner calls setImage to repaint. The download target
 * checks for the file on external storage and records the voice in CBDatabase.
 */
package com.cb.target.adapter.listvew;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.db.CBDatabase;
import com.cb.target.entity.MessageEvent;
import com.cb.target.service.MusicService;
import com.cb.target.ui.widget.CircleImageView;
import com.cb.target.utils.FileUtils;
import com.cb.target.utils.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class VoiceAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap> mDatas;
    /**
     * Compared against each row's voiceId value.
     */
    String playingVoiceId = "";
    /**
     * Set to true when the service binding first connects.
     */
    boolean isPlay ;
    /**
     * True while the voice in playingVoiceId is shown as playing. Together with playingVoiceId, it
     * picks the icon drawn on each row.
     */
    boolean isUpdate;
    int index;
    /**
     * Assigned from the binder in onServiceConnected and cleared in onServiceDisconnected.
     */
    MusicService musicService;
    /**
     * Created by ServerThread and passed to bindService by TaskThread, so it must exist before
     * TaskThread runs.
     */
    ServiceConnection serviceConnection;


    public VoiceAdapter(Context context, ArrayList<HashMap> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    /**
     * A null list becomes an empty one. The new list is also what TaskThread later sends to the
     * service.
     */
    public void refresh(ArrayList<HashMap> datas) {
        if (datas==null) {
            datas = new ArrayList<>();
        }
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held, which is shared with whoever passed it in.
     */
    public void addDatas(List<HashMap> newDatas) {
        if (newDatas==null) {
            newDatas = new ArrayList<>();
        }
        mDatas.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * The only method that sets playingVoiceId. It repaints every visible row, so the icon follows
     * the playing voice.
     */
    public void setImage(boolean isUpdate,String playingVoiceId) {
        this.isUpdate = isUpdate;
        this.playingVoiceId = playingVoiceId;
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

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.voice_item, null);
            viewHolder = new ViewHolder();
            viewHolder.voice_head = (CircleImageView) view.findViewById(R.id.voice_head);
            viewHolder.voice_title = (TextView) view.findViewById(R.id.voice_title);
            viewHolder.play_count = (TextView) view.findViewById(R.id.play_count);
            viewHolder.voice_total_time = (TextView) view.findViewById(R.id.voice_total_time);
            viewHolder.voice_comment_count = (TextView) view.findViewById(R.id.voice_comment_count);
            viewHolder.play_progress = (TextView) view.findViewById(R.id.play_progress);
            viewHolder.voice_download = (ImageView) view.findViewById(R.id.voice_download);
            viewHolder.voice_head_image = (ImageView) view.findViewById(R.id.voice_head_image);
            viewHolder.voice_download_layout = (RelativeLayout) view.findViewById(R.id.voice_download_layout);
            viewHolder.voice_waiting_pb = (ProgressBar) view.findViewById(R.id.voice_waiting_pb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only the row whose voiceId matches playingVoiceId, while isUpdate is true, gets the play
        // drawable. Every other row is set to pause, so recycled rows are corrected.
        if (isUpdate&&mDatas.get(position).get("voiceId").toString().equals(playingVoiceId)){
            viewHolder.voice_head_image.setImageResource(R.drawable.voice_head_play);
        }else{
            viewHolder.voice_head_image.setImageResource(R.drawable.voice_head_pause);
        }

        // The listener is set anew on each bind and captures the final position, so a recycled row
        // always acts on the voice it now shows.
        viewHolder.voice_head_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (!isPlay){

                }
                // Same voice: toggle between pause and play. isUpdate flips here, but no repaint
                // is requested, so the icon changes only when setImage runs.
                if (playingVoiceId.equals(mDatas.get(position).get("voiceId").toString())){
                    if (isUpdate){
                        EventBus.getDefault().post(new MessageEvent(AppConfig.PAUSE,"暂停"));
                        isUpdate=false;
                    }else {
                        isUpdate=true;
                        EventBus.getDefault().post(new MessageEvent(AppConfig.PLAY_MUSIC,"播放"));
                        // Only the play branch records the voiceId in the system_setting_key
                        // preferences.
                        PreferenceHelper.write(context,"system_setting_key","voiceId",mDatas.get(position).get("voiceId").toString());
                    }
                }else{
                    // Another voice: remember its id, build the connection, then start the service
                    // at this position. playingVoiceId and isUpdate are left unchanged.
                    PreferenceHelper.write(context,"system_setting_key","voiceId",mDatas.get(position).get("voiceId").toString());
                    Thread thread = new ServerThread();
                    // run() executes the body on the calling thread, so serviceConnection is
                    // assigned before TaskThread starts and binds with it.
                    thread.run();
                    Thread taskThread = new TaskThread(position);
                    taskThread.start();
                }

            }
        });

        // Both counts must be boxed Doubles, and each is truncated for display. For example, a
        // useNum of 87.0 shows as 87.
        double commentNum = (double) mDatas.get(position).get("commentNum");
        double useNum = (double) mDatas.get(position).get("useNum");
        int comment = 0;
        int usecount = 0;
        comment = (int) commentNum;
        usecount = (int) useNum;
        viewHolder.voice_title.setText(mDatas.get(position).get("title").toString());
        Glide.with(context).load(mDatas.get(position).get("img").toString()).into(viewHolder.voice_head);
        viewHolder.play_count.setText(usecount + "");
        viewHolder.voice_total_time.setText(mDatas.get(position).get("timeLength") + "");
        viewHolder.voice_comment_count.setText(comment + "");

        //点击下载
        viewHolder.voice_download_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file name is the title plus .mp3, placed under download/CbDownload on
                // external storage. A title of Intro, for example, maps to
                // download/CbDownload/Intro.mp3 there.
                String path = Environment.getExternalStorageDirectory()+"/download/CbDownload/"+mDatas.get(position).get("title").toString()+".mp3";
                CBDatabase cbDatabase = new CBDatabase(context);
                boolean isContain = cbDatabase.isContainsVoice(mDatas.get(position).get("title").toString());
                boolean fileIsExists = FileUtils.fileIsExists(path);
                // When the file already exists, the code only adds the database record if it is
                // missing, then reports that the voice is already downloaded.
                if (fileIsExists) {
                    if (!isContain){
                        cbDatabase.addVoice(mDatas.get(position));
                    }
                    MyToast.show(context,"该语音已下载");
                }else{
                    // No file yet: show a downloading toast, record the voice, then start the
                    // download from broadcastAddress, saved under the title.
                    MyToast.show(context,"正在下载...");
                    cbDatabase.addVoice(mDatas.get(position));
                    FileUtils.downLoad(context,mDatas.get(position).get("broadcastAddress").toString(),mDatas.get(position).get("title").toString());
                }
            }
        });

        return view;
    }

    /**
     * Starts MusicService and binds to it from a separate thread, using the row index given at
     * construction.
     */
    class TaskThread extends Thread {
        private int i;

       public TaskThread(int i){
           this.i = i;
       }
        @Override
        public void run() {
            System.out.println("-->做一些耗时的任务");
            Intent intent = new Intent(context, MusicService.class);
            Bundle bundle = new Bundle();
            // putSerializable needs every value in these maps to be serializable. The whole list
            // goes with the intent, not just the clicked row.
            bundle.putSerializable("list",mDatas);
            intent.putExtras(bundle);
            // The position is sent under the key positon, exactly as spelled.
            intent.putExtra("positon",i);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
            // startService keeps the service running on its own, while bindService with
            // BIND_AUTO_CREATE delivers the binder to serviceConnection.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
    /**
     * Builds the ServiceConnection that TaskThread binds with, and does no other work.
     */
    class ServerThread extends Thread {
        @Override
        public void run() {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    musicService = null;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The binder is cast to MusicService.MBinder, so it must come from
                    // MusicService. An existing service reference is kept, and isPlay is set only
                    // on a connection made while no reference is held.
                    if (musicService == null) {
                        musicService = ((MusicService.MBinder) service).getService();
                        isPlay = true;
                    }
                }
            };
        }
    }

    /**
     * Child views of one voice_item row. Here voice_head is looked up as a CircleImageView.
     */
    static class ViewHolder {
        private CircleImageView voice_head;
        private TextView voice_title;
        private TextView play_count;
        private TextView voice_total_time;
        private TextView voice_comment_count;
        private TextView play_progress;
        private ImageView voice_download;
        private ImageView voice_head_image;
        private RelativeLayout voice_download_layout;
        private ProgressBar voice_waiting_pb;
    }
}
