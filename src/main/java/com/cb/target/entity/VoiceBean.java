/*
 * Holds one voice item's details as plain strings, among them id, title, broadcast address,
 * length, use and comment counts, two iecturer fields, a poster URL, a collect flag and an image.
 * It is the argument that CommonInteractorImpl.deleteVoice hands to the API. Fields are read and
 * written only through the accessor pairs or directly from the same package.
 */
package com.cb.target.entity;

import java.io.Serializable;

public class VoiceBean implements Serializable {
    /**
     * Package-private fields, so classes in com.cb.target.entity can bypass the accessors.
     */
    String voiceId;
    String title;
    String broadcastAddress;
    /**
     * Length, the two counts and the collect flag are all strings; callers must parse them before
     * any arithmetic or comparison, because no conversion happens here.
     */
    String timeLength;
    String useNum;
    String commentNum;
    String iecturerName;
    String iecturerRemarks;
    String posteraUrl;
    /**
     * Stored as text, not a boolean, so its meaning depends on whatever string the caller puts in.
     */
    String isCollect;
    String img;

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBroadcastAddress() {
        return broadcastAddress;
    }

    public void setBroadcastAddress(String broadcastAddress) {
        this.broadcastAddress = broadcastAddress;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIecturerName() {
        return iecturerName;
    }

    public void setIecturerName(String iecturerName) {
        this.iecturerName = iecturerName;
    }

    public String getIecturerRemarks() {
        return iecturerRemarks;
    }

    public void setIecturerRemarks(String iecturerRemarks) {
        this.iecturerRemarks = iecturerRemarks;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPosteraUrl() {
        return posteraUrl;
    }

    public void setPosteraUrl(String posteraUrl) {
        this.posteraUrl = posteraUrl;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
}
