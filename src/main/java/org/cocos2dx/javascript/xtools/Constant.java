package org.cocos2dx.javascript.xtools;

/**
 * Constant
 */
public class Constant {
    //开启调试
    public static final boolean DEBUG_MODE = true;

    //渠道参数
    public static final int CHANNEL_ID_NODE = 1;
    public static final String REGION = "cn";
    public static final String CHANNEL_NAME = "ms-quick";
    public static final String CHANNEL_NAME_NODE = "ms-quick";
    /**
     * Joins the channel name and node id with "_", giving "ms-quick_1".
     */
    public static final String CHANNEL_CONNECT = CHANNEL_NAME + "_" + CHANNEL_ID_NODE;
    public static final String CHANNEL_PAY_TYPE = "ios";
    public static final String CHANNEL_CURRENCY_TYPE = "rmb";

    public static final String PRO_KEY = "YOUR_PRO_KEY";
    public static final String PRO_CODE = "YOUR_PRO_CODE";

    public static final boolean RES_OBB = false;

    //角色参数上报接口
    public static final String EXIT = "exit"; //退出
    public static final String LV_UP = "lv_up"; //升级
    public static final String CREATE_ROLE = "create_role"; //创建角色
    public static final String GUIDE_BEGIN = "guide_begin"; //引导开始
    public static final String GUIDE_END = "guide_end"; //引导结束
    public static final String LOGIN = "login";


    /**
     * xtools' handler switches on these codes, and runJavaScript matches the login and pay codes.
     * None may be 0, because CallJavaPlatform treats 0 as nothing to send.
     */
    public static final int HANDLE_MESSAGE_LOGIN = 100;
    public static final int HANDLE_MESSAGE_PAY = 101;
    public static final int HANDLE_MESSAGE_SWITCH = 102;
    public static final int HANDLE_MESSAGE_LOGOUT = 103;
    public static final int HANDLE_MESSAGE_USERINFO = 104;
    public static final int HANDLE_MESSAGE_INIT = 105;
    public static final int HANDLE_MESSAGE_OTHER = 999;
}
