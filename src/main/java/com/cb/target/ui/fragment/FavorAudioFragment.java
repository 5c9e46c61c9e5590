/*
 * Shows the favourite-audio tab, which only inflates fragment_favor_audio and binds its
 * pull-to-refresh list and the empty-state panel, text and image, without loading any data or
 * setting listeners.
 */
package com.cb.target.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.component.AppComponent;
import com.cb.target.ui.view.PullToRefreshListView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 描述：favor audio
 */
public class FavorAudioFragment extends CbBaseFragment {

    /**
     * listview
     */
    @BindView(id = R.id.favor_audio)
    PullToRefreshListView lv_favor;
    /**
     * empty  page
     */
    @BindView(id = R.id.rl_favor_empty)
    RelativeLayout rl_favor_empty;
    /**
     * tv_empty
     */
    @BindView(id = R.id.tv_empty)
    TextView tv_empty;
    /**
     * iv_empty
     */
    @BindView(id = R.id.iv_empty)
    ImageView iv_empty;


    /**
     * attachToRoot is false, so the fragment framework, not this call, adds the view to the
     * container.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favor_audio, container, false);
        return view;
    }

    /**
     * Empty, so no presenter is injected and nothing ever fills the bound list.
     */
    @Override
    protected void setupComponent(AppComponent appComponent) {

    }
}
