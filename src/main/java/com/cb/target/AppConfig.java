/*
 * Holds shared compile-time constants: integer codes that tag messages and events, server result
 * codes, preference keys, list tag strings, the page size, file locations and the service base
 * address. Nothing here is computed. Codes from different groups reuse the same numbers, so a
 * receiver must know which group a message comes from. Because every member is a compile-time
 * constant, its value is copied into the code that uses it, and that code must be recompiled after
 * a change.
 */
package com.cb.target;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class AppConfig {
    //post请求返回的code
    public static final int API_RESULT_TRUE = 200;
    /**
     * Together with API_RESULT_TRUE (200), these are the result codes compared against the code in
     * a server response: 500 means failure and 100 means an expired login.
     */
    public static final int API_RESULT_FALSE = 500;
    public static final int API_RESULT_LOGIN_TIMEOUT = 100;//过期

    //进度广播
    public static final int MUSIC_PLAYING = 1;
    public static final int MUSIC_PAUSE = 2;
    public static final int MUSIC_NEXT = 3;
    public static final int PLAY_MUSIC = 4;
    /**
     * PAUSE (5) and PLAY_MUSIC (4) are posted by CacheVoiceAdapter in a MessageEvent on the
     * default EventBus. The value 5 is also DELETEPOSTCOMMENT, SECOND_MENU and VOICE_DETAIL, so a
     * receiver cannot tell these apart by value alone.
     */
    public static final int PAUSE = 5;
    public static final int CONTINUE_PLAY= 6;
    public static final int MUSIC_PROGRESS= 7;
    public static final int MUSIC_PREVIEW= 8;
    public static final int MUSIC_DONE= 11;


    public static final int Message = 9;
    public static final int ADDPOSTCOMMENT = 6;
    public static final int DELETEPOSTCOMMENT = 5;
    public static final int SECOND_MENU = 5;
    //登录注册
    public static final String MEMBERPHONE = "memberPhone";//电话

    public static final String ISLOGIN = "islogin";//判断是否登录
    public static final String MEMBERID = "memberId";//用户Id
    /**
     * These are key names, not stored values. RestApiAdapter reads TOKEN from the settings stored
     * under SYSTEM_SETTING_KEY, and it also uses TOKEN as the name of the request header.
     */
    public static final String TOKEN = "token";//服务器用户登录
    //run 刷新数据
    public static final int HOME_MENU_DATA = 4;

    public static final int SMSCODE = 1;//获取短信
    public static final int REGIST= 2;//注册
    public static final int RESETPWD= 3;//重置
    //post
    public static final int POSTDETAIL = 4;//帖子详情
    public static final int DELETEPOST = 7;//删除帖子(自己的)
    //comment
    public static final int ShowVita= 16;//评论 喜欢 详情数量
    public static final int SAVE_VIDEO_COMMENT = 1;//评论发布成功
    public static final int DELETE_VIDEO_COMMENT = 2;//评论删除成功
    public static final int SAVE_VIDEO_COLLECT = 18;//收藏发布成功
    public static final int DELETE_VIDEO_COLLECT = 19;//收藏取消成功
    /**
     * The voice codes repeat the video codes one for one (1, 2, 18 and 19), so a shared handler
     * cannot tell voice results from video results by code alone.
     */
    public static final int SAVE_VOICE_COMMENT=1;
    public static final int DELETE_VOICE_COMMENT=2;
    public static final int SAVE_VOICE_COLLECT=18;
    public static final int DELETE_VOICE_COLLECT=19;
    public static final int VOICE_COMMENT_LIKE = 3;//评论喜欢成功
    public static final int DELETE_VOICE_COMMENT_LIKE = 4;//评论喜欢删除成功
    public static final int VOICE_COMMENT_LIST = 0;
    public static final int VOICE_DETAIL = 5;

    public static final int Collect_VIDEO_COMMENT_LIKE = 3;//评论喜欢成功
    public static final int DELETE_VIDEO_COMMENT_LIKE = 4;//评论喜欢删除成功
    public static final int VIDEO_COMMENT_LIST = 0;
    public static final int VIDEO_DETAIL = 5;


    public static final String saveFolder = "Cbtarget";
    /**
     * The leading and trailing slashes mean this path is joined after a storage root and before a
     * file name. saveFolder above has no slashes.
     */
    public static final String musicFileDir = "/download/CbDownload/";//文件下载目录

    //listview
    public static final int Home_ListView = 8;
    public static final int Collect_Save = 10;
    public static final int Collect_Delete = 11;
    public static final int Comment_Save = 9;
    public static final int Comment_Count = 7;
    public static final int Comment_Delete = 13;
    public static final int Comment_Detail = 12;
    public static final int Detail_News = 14;
    public static final int UPDATE_IMAGE=10;
    public static final int UPDATE_IMAGE_PAUSE=11;

    //home menu
    public static final int Home_Menu = 15;
    //voice
    public static final int Voice_Delete =15;
    public static final int VOICE_MAIN_LIST =170;

    //video
    public static final int VIDEO_MAIN_LIST =170;

    public static final int ADD_MUSIC =9;
    //分页大小
    public static final int PAGE_SIZE = 10;
    /**
     * LISTVIEW_NEWDATA (16) has the same value as ShowVita, and VOICE_MAIN_LIST and
     * VIDEO_MAIN_LIST are both 170, so these pairs must never reach the same handler.
     */
    public static final int LISTVIEW_NEWDATA = 16;//刷新
    public static final int LISTVIEW_MOREDATA = 17;//更多
    //系统数据
    public static final String SYSTEM_SETTING_KEY= "system_setting_key";

    public static final String Analysis_First_ListView_Url = "tag_analysis_first";
    public static final String Analysis_Second_ListView_Url = "tag_analysis_second";
    public static final String Analysis_Third_ListView_Url = "tag_analysis_third";

    //美妆
    public static final String Beauty_First_ListView_Url = "tag_beauty_first";

    //产品
    public static final String Product_First_ListView_Url = "tag_product_first";
    public static final String Product_Second_ListView_Url = "tag_product_second";
    public static final String Product_Third_ListView_Url = "tag_product_third";

    //首页
    public static final String Home_ViewPager_Url="home_viewpager_url";
    public static final String Home_ListView_Url="home_ListView_url";
    public static final String Home_MENU_Url="home_MUNE_url";

    //接口
    public static final String API_URL="http://app.cbapp-service.example/cbapp/";

    public static final String NEWAPK_NAME = "Cbapp.apk";
    public static final String OLD_VERSION = "old_version";
    public static final String NEW_VERSION = "new_version";
}
