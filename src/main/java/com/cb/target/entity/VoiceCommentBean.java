/*
 * Write-only holder of three strings; each call sets the ones it uses, and the rest stay null.
 */
package com.cb.target.entity;

/**
 * Request body of the voice comment and comment like calls.
 */
public class VoiceCommentBean {

    private String voiceId;
    private String content;
    private String voiceCommentId;

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVoiceCommentId(String voiceCommentId) {
        this.voiceCommentId = voiceCommentId;
    }
}
