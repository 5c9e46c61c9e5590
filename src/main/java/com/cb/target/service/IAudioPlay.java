package com.cb.target.service;

/**
 * Playback controls the bound service offers to the UI.
 */
public interface IAudioPlay {
    //根据一个位置播放音频
    void openAudio();
    //播放
    void start();
    //暂停
    void pause();
    //是否播放
    boolean isPlaying();

    //上一个
    void prev();
    //下一个
    void next();
    //获取当前播放的位置
    int getCurrentPosition();
    //总时长
    int getDuration();
    //seekto的方法
    void seekTo(int position);
    //切换播放模式
    int switchPlayMode();
}
