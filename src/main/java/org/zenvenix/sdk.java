/*
 * Static entry points that set up one sdk instance, a TencentSdk subclass, and forward each call
 * to it. initSDK must run first, because almost every other method dereferences instance. The
 * protected overrides route the base class's engine notifications into this class's native
 * methods.
 */
package org.zenvenix;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.liujin.xiayi2;

public class sdk extends TencentSdk{
    //正式服务器
    private static final String official_getUrl = "http://appstore.example:7052/centerappstore/tencentNotify.jsp";
    private static final String official_bufaUrl = "http://appstore.example:7052/centerappstore/tencentQuery.jsp";

    /************************渠道相关设置**************************/
    private static final boolean connectCeshiServer = false;// 渠道是否连测试服务器
    /**************************************************************/

    //初始化渠道SDK
    public static void initSDK() {
        // SDK numbers and order URLs are stored in inherited static fields before the instance is
        // built, so the constructor and initTencentSDK already see them.
        QQ_SdkNum = 804117001;
        WX_SdkNum = 804117002;
        getUrl = official_getUrl;
        bufaUrl = official_bufaUrl;

        instance = new sdk(xiayi2.s_BeautyActivityIntance);
        // getSDKNum reads through instance, so this call works only after the assignment above.
        // isInit is set last, once initTencentSDK has returned.
        nativesetsdknum(getSDKNum());
        instance.initTencentSDK();
        isInit = true;
    }
    
    public sdk(Cocos2dxActivity activity) {
        super(activity);
    }
    
    public static void exitGameInfo() {
        destorySDK();
    }

    //是否初始化了SDK
    public static boolean isInitSdk() {
        return isInit;
    }

    //渠道SDK登陆
    public static void login() {
        instance.LoginTencent();
    }

    public static void reLogin() {
        login();
    }

    //渠道SDK注销
    public static void logout() {
        instance.logout1();
    }

    //用户是否登录了
    public static boolean isSdkUserLogin() {
        // A user counts as logged in whenever m_uid is non-null; no other state is consulted.
        if (null == m_uid) {
            return false;
        } else {
            return true;
        }
    }

    //渠道名称
    public static String getSdkName(){
        return instance.getSdkName1();
    }

    //渠道编号
    public static int getSDKNum(){
        return instance.getSDKNum1();
    }

    //创建OR登录角色
    public static void SdkSubmitExtendData(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        instance.SdkSubmitExtendData1(roleId, roleName, roleLevel, serverId, serverName);
    }
    
	public static void roleLevelUp(int roleLevel){

	}
	
    //返回本次启动后充值次数，判断是否向SDK查询用
    public static int getRechageNum() {
        return instance.getRechageNum1();
    }

    //补发充值请求
    public static void bufaRecharge(int payId, String orderId) {
        instance.bufaRecharge1(payId, orderId);
    }

    //充值
    public static void recharge(String account, String server, float money,
            int goodId, String goodName, String goodPrice) {
        // Only money and goodName reach the instance; account, server, goodId and goodPrice are
        // not passed on.
        instance.recharge(money, goodName);
    }

    //判断是不是测试版本
    public static boolean isCeshi() {
        return connectCeshiServer;
    }

    //程序退出
    public static void SdkExit() {
        xiayi2.s_BeautyActivityIntance.onDestroy();
    }

    //销毁sdk
    public static void destorySDK() {
        instance.onDestroy();
    }

    // native方法，由C++层实现
    private static native void nativeSetSDKExit(int isOk);
    private static native void nativesetsdknum(int sdknum);
    private static native void nativegoBackLogin();
    private static native void nativeSDKLogining(String id,String token);
    /**
     * These overrides let code in TencentSdk reach the native methods through ordinary instance
     * calls.
     */
    @Override
    protected void nativegoBackLogin1() {nativegoBackLogin();}
    @Override
    protected void nativeSDKLogining1(String id,String token) {nativeSDKLogining(id, token);}
    @Override
    protected void nativesetsdknum1(int sdknum) {nativesetsdknum(sdknum);}
    
    public static void createRoleInfo(String uid,String roleId,String zoneId){
    }

}
