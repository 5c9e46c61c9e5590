/*
 * Holds the details of one voice item kept for download: name, path, id, play and comment counts,
 * total time, teacher name, description and head image, a voice image and a table value. Every
 * field is private and is reached only through its getter and setter, with no validation or
 * defaults beyond Java's null and zero. It is Serializable so an instance can travel in serialized
 * form as a whole.
 */
package com.cb.target.entity;

import java.io.Serializable;

public class VoiceDownloadBean implements Serializable{

    private String voiceName;
    private String voicePath;
    private String voiceId;
    /**
     * Play and comment counts are ints here, while VoiceBean keeps its matching counts as strings,
     * so copying between the two types needs a parse or a format step.
     */
    private int voicePlayCount;
    /**
     * Total time is kept as a string, and this class enforces no format on it.
     */
    private String voiceTotailTime;
    private int voiceCommentCount;
    private String voiceTeacherName;
    private String voiceTeacherDes;
    private String voiceTeacherHeadimage;
    private String voiceImage;
    /**
     * Returned exactly as it was set, and no other member of this class reads it.
     */
    private String voiceTable;

    public String getVoiceTable() {
        return voiceTable;
    }

    public void setVoiceTable(String voiceTable) {
        this.voiceTable = voiceTable;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public int getVoicePlayCount() {
        return voicePlayCount;
    }

    public void setVoicePlayCount(int voicePlayCount) {
        this.voicePlayCount = voicePlayCount;
    }

    public String getVoiceTotailTime() {
        return voiceTotailTime;
    }

    public void setVoiceTotailTime(String voiceTotailTime) {
        this.voiceTotailTime = voiceTotailTime;
    }

    public int getVoiceCommentCount() {
        return voiceCommentCount;
    }

    public void setVoiceCommentCount(int voiceCommentCount) {
        this.voiceCommentCount = voiceCommentCount;
    }

    public String getVoiceTeacherName() {
        return voiceTeacherName;
    }

    public void setVoiceTeacherName(String voiceTeacherName) {
        this.voiceTeacherName = voiceTeacherName;
    }

    public String getVoiceTeacherDes() {
        return voiceTeacherDes;
    }

    public void setVoiceTeacherDes(String voiceTeacherDes) {
        this.voiceTeacherDes = voiceTeacherDes;
    }

    public String getVoiceTeacherHeadimage() {
        return voiceTeacherHeadimage;
    }

    public void setVoiceTeacherHeadimage(String voiceTeacherHeadimage) {
        this.voiceTeacherHeadimage = voiceTeacherHeadimage;
    }

    public String getVoiceImage() {
        return voiceImage;
    }

    public void setVoiceImage(String voiceImage) {
        this.voiceImage = voiceImage;
    }
}
