/*
 * Lists the voice and video screens this ActivityScope component accepts, built from VoiceModule
 * plus AppComponent. In DaggerVoiceComponent five of these targets receive a VoicePresenter, while
 * both video play activities get a no-op injection.
 */
package com.cb.target.component;

import com.cb.target.ActivityScope;
import com.cb.target.modules.VoiceModule;
import com.cb.target.ui.activity.MVoiceActivity;
import com.cb.target.ui.activity.VideoFullPlayActivity;
import com.cb.target.ui.activity.VideoPlayActivity;
import com.cb.target.ui.activity.VoiceDetailActivity;
import com.cb.target.ui.fragment.VideoFragment;
import com.cb.target.ui.fragment.VoiceFragment;
import com.cb.target.ui.fragment.home.MVideoFragment;
import com.cb.target.ui.presenter.VoicePresenter;

import dagger.Component;

/**
 * 为voice模块注入VoicePresenter
 */
@ActivityScope
@Component(dependencies = AppComponent.class,modules = VoiceModule.class)
public interface VoiceComponent {

    void inject(VoiceFragment fragment);

    void inject(VideoFragment fragment);

    void inject(VoiceDetailActivity activity);

    /**
     * The implementation builds no injector for this type, so injecting it leaves the activity
     * unchanged.
     */
    void inject(VideoPlayActivity activity);

    void inject(VideoFullPlayActivity activity);

    void inject(MVideoFragment fragment);

    void inject(MVoiceActivity activity);

    VoicePresenter getVoicePresenter();
}
