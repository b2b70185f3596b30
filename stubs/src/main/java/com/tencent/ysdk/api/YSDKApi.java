/*
 * Plain stand-in for Tencent YSDK (sign-in, billing, anti-addiction), which no registry serves.
 * It keeps the listeners, answers logins for the accounts a test gave it (else "app not
 * installed", as on a phone without QQ / WeChat), keeps the session of the last login, answers
 * payments unpaid unless a test set the next one paid, and keeps what it is told.
 */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YSDKApi {

    /** Accounts a test has given for each platform; login answers with them. */
    public static final Map<ePlatform, UserLoginRet> accounts = new HashMap<>();
    /** Set by a test: the next payment is answered paid. */
    public static boolean nextPayPaid;

    public static boolean initialised;
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener windowCloseListener;
    public static int activityRequestCode = -1;
    public static byte[] rechargeImage;
    public static boolean antiAddictGameStarted;
    public static final List<AntiAddictRet> reportedInstructions = new ArrayList<>();

    private static UserLoginRet session;

    public static void init(boolean debug) {
        initialised = true;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityRequestCode = requestCode;
    }

    /** Answers through the user listener, as YSDK does, once the caller's turn on the UI thread ends. */
    public static void login(ePlatform platform) {
        UserLoginRet account = accounts.get(platform);
        final UserLoginRet ret = account != null ? account : new UserLoginRet();
        ret.flag = account != null ? 0 : platform == ePlatform.QQ ? 1004 : 2000;
        ret.platform = platform.val();
        if (account != null) {
            session = account;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (session != null) {
            ret.flag = session.flag;
            ret.platform = session.platform;
            ret.open_id = session.open_id;
            ret.pf = session.pf;
            ret.pf_key = session.pf_key;
            ret.accessToken = session.accessToken;
            ret.payToken = session.payToken;
            ret.loginType = session.loginType;
        }
    }

    public static void logout() {
        session = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExtInfo, PayListener listener) {
        rechargeImage = resData;
        PayRet ret = new PayRet();
        if (nextPayPaid) {
            nextPayPaid = false;
            ret.ysdkExtInfo = ysdkExtInfo;
            ret.realSaveNum = Integer.parseInt(saveValue);
        } else {
            ret.ret = -1;
            ret.flag = -1;
        }
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void setAntiAddictGameEnd() {
        antiAddictGameStarted = false;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        reportedInstructions.add(ret);
    }
}
