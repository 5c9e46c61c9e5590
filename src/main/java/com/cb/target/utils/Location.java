/*
 * Requests one location fix through the Baidu LocationClient and keeps the resolved city name in
 * the city field. initBaidu configures a single address-bearing request, registers the inner
 * listener and starts the client. The listener later writes city, falling back to 未知 when the fix
 * type is not GPS, offline or network. It then stops the client and unregisters itself.
 */
package com.cb.target.utils;

import android.app.Activity;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**  
 * 百度地图获取当前定位城市信息
 * <p/>  
 */
public class Location {
    /**
     * Shared between initBaidu and the listener; null until a callback has run.
     */
    String city;//获取到的城市
    BDLocationListener myListener;//监听数据
    LocationClient mLocationClient = null;//Client

    public Location() {
        super();
    }

    /*@desc: 启动一次定位，城市在回调中异步更新
     *
     * @param mContext 上下文
     */
    public String initBaidu(Activity mContext) {
        //声明LocationClient类
        mLocationClient = new LocationClient(mContext);
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度

// 　　　　LocationMode.Hight_Accuracy：高精度；
// 　　　　LocationMode. Battery_Saving：低功耗；
// 　　　　LocationMode. Device_Sensors：仅使用设备；
//可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(0);
//设置需要地址信息
        option.setIsNeedAddress(true);
//可选，设置是否使用gps，默认false
//使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
//设置需要位置描述信息
        option.setIsNeedLocationDescribe(true);
//设置需要周边POI信息
        option.setIsNeedLocationPoiList(true);
//可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
//可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
//可选，设置是否过滤掉模拟定位，默认不过滤
        option.setEnableSimulateGps(false);
//设置定位参数
        mLocationClient.setLocOption(option);
//注册监听函数
        myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);
// 启动定位
        mLocationClient.start();
        // Returns city as it stands now; a value from this request appears only after the listener
        // runs.
        return city;
    }

    /*
         * 定位监听回调
    *
    * */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the three success types below count as a fix; any other code is logged and sets
            // city to 未知.
            int locType = location.getLocType();
            if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeOffLineLocation
                    || locType == BDLocation.TypeNetWorkLocation) {
                city = location.getCity();//获取当前的城市
                Log.d("tag", "city:" + city);
                //定位成功走的方法
            } else {
                Log.d("tag", "定位失败" + locType);
                city = "未知";
            }
            //定位完成后停止定位并注销监听
            if (mLocationClient.isStarted()) {
                // Stopping and unregistering only while started ends the single-shot request. A
                // later initBaidu builds a new client.
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(myListener);
            }
        }
    }


}
