/*
 * Shows the downloaded voice clips recorded in CBDatabase and lets the user open or delete them.
 * Each onStart reopens the database, drops rows whose mp3 file under the external download folder
 * is gone, and then either binds the list or shows the empty view. A tap passes the whole list and
 * the tapped position to VoiceDetailActivity; a long press asks for confirmation, then removes the
 * row and its file. EventBus events mark one item in the adapter and persist the mark in
 * preferences, so onResume can restore it after the list is rebuilt.
 */
package com.cb.target.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.AppConfig;
import com.cb.target.R;
import com.cb.target.adapter.listvew.CacheVoiceAdapter;
import com.cb.target.component.AppComponent;
import com.cb.target.db.CBDatabase;
import com.cb.target.entity.MessageEvent;
import com.cb.target.ui.widget.ConfirmDialog;
import com.cb.target.utils.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class CacheActivity extends CbBaseActivity {


    @BindView(id = R.id.cache_voice)
    private ListView cache_voice;
    @BindView(id = R.id.rl_favor_empty)
    RelativeLayout rl_favor_empty;
    @BindView(id = R.id.iv_empty)
    ImageView iv_empty;
    @BindView(id = R.id.tv_empty)
    TextView tv_empty;
    /**
     * Row maps read from the database; the "title" entry names both the database row and the mp3
     * file.
     */
    ArrayList<HashMap> list;
    CacheVoiceAdapter adapter;
    CBDatabase db;

    @Override
    protected void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_cache);
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here because BaseActivity calls initData once from onCreate; onMessageEvent
        // then receives events on the main thread.
        EventBus.getDefault().register(this);
        cache_voice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Bundle bundle = new Bundle();
                // The whole list is serialized into the bundle along with the tapped index, so the
                // detail screen receives every clip rather than just the tapped one.
                bundle.putSerializable("list", list);
                bundle.putInt("position", i);
                showActivity(CacheActivity.this, VoiceDetailActivity.class, bundle);
            }
        });
        cache_voice.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                final ConfirmDialog dialog = new ConfirmDialog(CacheActivity.this, "");
                dialog.setTitle("确定要删除下载的语音吗？");

//                    分为正向和反向两个立即
                dialog.setPositiveButton(getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i1) {
                        db.delete("" + list.get(i).get("title"));
                        // The file path is built from the old list before it is reloaded, since
                        // after reloading index i may point at a different clip. For title "abc"
                        // the path is <external storage>/download/CbDownload/abc.mp3.
                        String url = Environment.getExternalStorageDirectory() + "/download/CbDownload/" + list.get(i).get("title") + ".mp3";
                        // A fresh adapter is built over the reloaded list rather than notifying
                        // the old one, which was built over the previous list object.
                        list = db.getAllVoice();
                        if (list.size() <= 0) {
                            rl_favor_empty.setVisibility(View.VISIBLE);
                            cache_voice.setVisibility(View.GONE);
                            tv_empty.setText("什么都没有");
                            iv_empty.setImageResource(R.drawable.icon_emptyfavor);
                        } else {
                            adapter = new CacheVoiceAdapter(CacheActivity.this, list);
                            cache_voice.setAdapter(adapter);
                        }


                        // The file is removed after the database row, and only if it still exists.
                        File file = new File(url);
                        if (file.exists()) {
                            file.delete();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CacheActivity");
        MobclickAgent.onResume(CacheActivity.this);
        try {
            // Restores the mark saved by onMessageEvent. If onStart found no clips, adapter is
            // still null, and the resulting exception is caught and logged here.
            String s = PreferenceHelper.readString(this, "system_setting_key", "updatePosition");
            if(!StringUtils.isEmpty(s)){
                adapter.setImage(true, s);
            }
        } catch (Exception e) {
            Log.e("TAG", "error===", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CacheActivity");
        MobclickAgent.onPause(CacheActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after initData and before onResume, so list and adapter exist by the time
        // onResume reads them, unless the list is empty.
        db = new CBDatabase(CacheActivity.this);

        list = db.getAllVoice();
        // Deleting rows does not change this list, which is a snapshot read before the loop, so
        // every entry is checked.
        for (int i = 0; i < list.size(); i++) {


            String url = Environment.getExternalStorageDirectory() + "/download/CbDownload/" + list.get(i).get("title").toString() + ".mp3";
            boolean isExist = FileUtils.fileIsExists(url);
            if (!isExist) {
                db.delete(list.get(i).get("title").toString());
            }
        }
        // Read again so that only clips whose files exist are shown.
        list = db.getAllVoice();
        if (list.size() > 0) {
            adapter = new CacheVoiceAdapter(CacheActivity.this, list);
            cache_voice.setVisibility(View.VISIBLE);
            rl_favor_empty.setVisibility(View.GONE);
            cache_voice.setAdapter(adapter);
        } else {
            rl_favor_empty.setVisibility(View.VISIBLE);
            cache_voice.setVisibility(View.GONE);
            tv_empty.setText("什么都没有");
            iv_empty.setImageResource(R.drawable.icon_emptyfavor);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // UPDATE_IMAGE marks event.message and saves it under updatePosition so onResume can
        // restore it. UPDATE_IMAGE_PAUSE clears the mark and the saved value. Other statuses are
        // ignored.
        if (event.status == AppConfig.UPDATE_IMAGE) {
            adapter.setImage(true, event.message);
            PreferenceHelper.write(this, "system_setting_key", "updatePosition", event.message);
        } else if (event.status == AppConfig.UPDATE_IMAGE_PAUSE) {
            adapter.setImage(false, event.message);
            PreferenceHelper.remove(this, "system_setting_key", "updatePosition");
        }
    }


}
