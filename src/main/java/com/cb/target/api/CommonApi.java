package com.cb.target.api;

import com.cb.target.entity.BaseListModel;
import com.cb.target.entity.BaseModel;
import com.cb.target.entity.HomeBean;
import com.cb.target.entity.InviteBean;
import com.cb.target.entity.LoginBean;
import com.cb.target.entity.MemberBean;
import com.cb.target.entity.MessageBean;
import com.cb.target.entity.OptionsBean;
import com.cb.target.entity.RegistBean;
import com.cb.target.entity.ShowvitaBean;
import com.cb.target.entity.UserBean;
import com.cb.target.entity.VersionInfoBean;
import com.cb.target.entity.VoiceBean;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.MultipartTypedOutput;

/**
 * 公共的api接口
 */
public interface CommonApi {
    /**
     * iconFile	图片文件（jpeg,gif,png）。没有上传则不传
     * phone	手机号	必填
     * name	姓名	必填
     * nick	代号	必填
     * sex	1:男;2:女     需用数字表示 必填
     * age 年龄	必填
     * address	通讯地址	必填
     * position	职位	必填
     * team	所在单位	必填
     * type	1:大陆; 2：香港（地区）     需用数字表示 必填
     * idcard	身份证号	必填
     * towns	所属县乡镇街道办	必填
     * remarks	备注 选填
     */
    @POST("/mobiler/member/doEdit")

    void vita(@retrofit.http.Body MultipartTypedOutput bean, Callback<BaseModel<Integer>> callback);

    /**
     * phone	手机号	必填
     * pwd	密码	必填
     * keyCode	验证码 必填
     */
    @POST("/mobiler/member/resetPassword")
    void resetPwd(@Body RegistBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * phone	手机号	必填
     */
    @POST("/mobiler/member/getPhoneCode")
    void getCoding(@Body RegistBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 查询日志
     * 超级用户调用，附表返回所有用户意见。参数：criteria条件（目前只有交流反馈处使用），fromDate开始日期，endDate结束日期。其中字段message预留字段，暂时为null
     */
    @POST("/mobiler/sysmsg/getMsgNotice")
    void message(@Body OptionsBean bean, Callback<BaseModel<MessageBean>> callback);

    /**
     * This is a Retrofit 1 interface. Each void method that takes a Callback runs asynchronously
     * and returns its result through the callback. This endpoint matches IndexApi.getVersionInfo,
     * and VersionInfoBean is used both as the request body and as the response data type.
     */
    @POST("/mobiler/app/newversion")
    void getVersionInfo(@Body VersionInfoBean bean, Callback<BaseModel<VersionInfoBean>> callback);

    /**
     * 提交意见反馈
     * phone:手机号，必填
     * email:邮箱，选填
     * reason:内容 必填字段，首字母应该小写。
     */
    @POST("/mobiler/mypage/saveFeedback")
    void options(@Body OptionsBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 查询个人信息
     * phone
     * passwd:只有修改密码才需要填写。
     */
    @POST("/mobiler/member/getInfo")
    void showVita(@Body OptionsBean bean, Callback<BaseModel<ShowvitaBean>> callback);

    /**
     * 我的收藏
     */
    @POST("/mobiler/mypage/getMyNews")
    void favor(@Body UserBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 我的收藏 发表
     */
    @POST("/mobiler/mypage/getMyPosts")
    void edit(@Body UserBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);


    /**
     * 登录（表单方式，密码在请求体中）
     */
    @FormUrlEncoded
    @POST("/mobiler/login/index")
    void getData(@Field("phone") String phone, @Field("passwd") String passWord, Callback<BaseModel<UserBean>> callback);

    /**
     * 注册
     * parm: phone 手机号 必填
     * passwd 密码(请加密) 必填
     * username 昵称 必填
     * phone 手机号 必填
     *
     * @param bean
     * @param callback
     */
    @POST("/mobiler/member/addMember")
    void regist(@Body RegistBean bean, Callback<BaseModel<LoginBean>> callback);

    /**
     * 登录
     */
    @POST("/mobiler/login/index")
    void getLogin(@Body MemberBean bean, Callback<BaseModel<UserBean>> callback);

    /**
     * Posts to the same voice delete-collection path as VoiceApi.deleteVoiceCollect, but sends a
     * VoiceBean body instead of a PageBean. The path spelling "deletecollent" is what the server
     * route uses, so keep it unchanged.
     */
    @POST("/mobiler/voice/deletecollent")
    void deleteVoice(@Body VoiceBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 消费宣传
     *
     * @param bean
     */
    @POST("/mobiler/sysmsg/getList")
    void details(@Body OptionsBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 取消收藏
     * newsId	新闻id	必填
     *
     * @param bean
     */
    @POST("/mobiler/collection/doDelete")
    void deleteCollect(@Body HomeBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * Sends the phone number in a RegistBean. The reply is only an Integer code, so the caller
     * must read the code to tell a registered number from a new one.
     */
    @POST("/mobiler/member/checkPhone")
    void isRegist(@Body RegistBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 注销
     * userId:
     * token:
     */
    @POST("/mobiler/member/logout")
    void loginOut(@Body OptionsBean bean, Callback<BaseModel<Integer>> callback);

    /**
     * 获取邀请码
     * @param bean
     */
    @POST("/mobiler/mypage/recommendmember")
    void getInvite(@Body InviteBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);

    /**
     * 收藏语音
     * @param bean
     */
    @POST("/mobiler/mypage/voicelist")
    void getFavorVoice(@Body UserBean bean, Callback<BaseModel<BaseListModel<HashMap>>> callback);



}
