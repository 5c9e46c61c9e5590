package com.cb.target.utils.utils;

import android.content.Context;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * description: 获取缓存(轻量级的持久化方案)
 * <p/>
 *
 */
public class CacheUtils {
    /**
     * @description :以Json格式保存键值对到本地
     * <p>@param url :请求的接口
     * @param json :数据的json格式
     * @param ctx :上下文
     */

    public static void setCache(String url, String json, Context ctx, String name) {
        // name picks the preference file and url is the key. The same url under two names is
        // stored twice.
        PreferenceHelper.write(ctx, name, url, json);
    }

    /**
     * @description :从本地读取json
     * <p>@param url：请求的接口
     * @param ctx :上下文
     * @return :Json
     */
    public static String getCache(String url, Context ctx, String name) {
        return PreferenceHelper.readString(ctx, name, url);
    }

}
