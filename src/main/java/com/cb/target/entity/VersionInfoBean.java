/*
 * Getters only. version is an int and versionName is text; if the reply leaves them out they keep
 * their defaults, 0 and null.
 */
package com.cb.target.entity;

/**
 * Request (sent empty) and reply data of app/newversion. path is the apk download URL.
 */
public class VersionInfoBean {

    private int version;
    private String versionName;
    private String path;

    public int getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPath() {
        return path;
    }
}
