/*
 * Holds app-wide static state set by init: a context, screen width, height and density, plus a
 * handler and one reusable toast. init must run before dp2px, showToast or inflate, since those
 * read mContext or mDensity. runOnMainThread and showToast route work to the main thread through
 * mHandler.
 */
package com.cb.target.utils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 *  全局工具类
 * <p/>  
 */
public class Global {

	/**
	 * Bound to the looper of whichever thread first loads Global; runOnMainThread posts to it.
	 */
	public static Handler mHandler=new Handler();
	
	/**
	 * 用于执行所有toast  
	 */
	public static Toast mToast;
	public static Context mContext;
	public static float mDensity;
	public static int mScreenHeight;
	public static int mScreenWidth;
	
	/**
	 * 初始化 
	 * @param context
	 */
	public static void init(Context context){
		mContext=context;
		//初始化手机屏幕的大小(为后边设置界面做准备)
		DisplayMetrics dm= mContext.getResources().getDisplayMetrics();
		//分辨率
		mScreenWidth=dm.widthPixels;
		mScreenHeight=dm.heightPixels;
		Log.i("jie", "mScreenWidth"+mScreenWidth);
		Log.i("jie", "mScreenHeight"+mScreenHeight);
		//密度
		mDensity=dm.density;
	}
	/**
	 * dp2px转换 
	 * @param dp
	 * @return
	 */
	public static int dp2px(int dp){
		// Adding 0.5 before truncation rounds to nearest, e.g. density 1.5 and 15 dp give 22.5 +
		// 0.5 = 23 px.
		return (int)(mDensity*dp+0.5f);
	}
	/** 
	 * 是否在主线程 
	 */
	 public static boolean isMainThread(){
		 return Looper.getMainLooper()==Looper.myLooper();
	 }
	
	 /** 
	  * 在主线程运行 
	  */
	 public static void runOnMainThread(Runnable run){
		 if(isMainThread()){
			 //如果当前线程在主线程中，直接执行run
			 run.run();
		 }else {
			 //如果当前的线程不在主线程中，则借用handler的Post方法切换到主线程中执行	
			 mHandler.post(run);
		 }
	 }
	
	 /** 
	  * toast吐司 
	  */
	 public static void showToast(final String message){
		 runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// One toast is reused, so a new message replaces the shown text instead of queuing
				// another toast.
				if (mToast==null) {
					mToast=Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
				}
			  mToast.setText(message);
			  mToast.show();
			}
		});
	 }

	 /** 
	  * inflate的简写方法 
	  */
	 public static View inflate(int resource,ViewGroup viewGroup){
		 return LayoutInflater.from(mContext).inflate(resource, viewGroup, false);
	 }

}
