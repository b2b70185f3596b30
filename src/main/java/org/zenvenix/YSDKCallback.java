/*
 * Receives YSDK callbacks for login, wake-up, friend relations, crash reports, payment and
 * anti-addiction limits, and turns each one into an action on the shared TencentSdk.instance, most
 * often a message dialog followed by sdklogout. Successful logins are passed to the engine through
 * LoginGame. Successful payments are appended to a per-user record file by doUpdateFile and then
 * handed to a PostOrder thread. Anti-addiction notices go through executeInstruction, which uses
 * the static mAntiAddictExecuteState flag so that only one prompt is on screen at a time; only the
 * prompt's own button clears that flag.
 */
package org.zenvenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * YSDK的用户、支付、崩溃上报及防沉迷回调类
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener,
        AntiRegisterWindowCloseListener {
    /**
     * Hides the progress bar on every notice, then ignores the result unless TencentSdk.m_bLogin
     * is set. Flag 0 passes the open_id and access token to the game. Every other flag, known or
     * not, ends in sdklogout. Only the codes listed with a message show a dialog first, while
     * 2002, 2003, 3100 and the default case log out without one.
     */
    @Override
    public void OnLoginNotify(final UserLoginRet ret) {
        Log.d("YSDK_LOGIN", "YSDKCallback#OnLoginNotify>>>" + ret.toString());
        Log.d("xiayi", "called");
        Log.d("xiayi", "ret.flag" + ret.flag);
        Log.d("xiayi", ret.toString());
        TencentSdk.instance.hideProgressBar();//隐藏进度条
        if (!TencentSdk.m_bLogin) return;

        switch (ret.flag) {
            case 0: //登录成功
                TencentSdk.instance.LoginGame(ret.open_id, ret.getAccessToken()); //通知引擎登录成功
                // Anti-addiction timing is started for every login type except 2.
                if (ret.getLoginType() != 2) {
                    YSDKApi.setAntiAddictGameStart();
                }
                break;
            case 1001:
                TencentSdk.instance.gameActivity.showDialog("提示", "用户取消授权，请重试");
                TencentSdk.instance.sdklogout();
                break;
            case 2002:
                TencentSdk.instance.sdklogout();
                break;
            case 1002:
                TencentSdk.instance.gameActivity.showDialog("提示", "QQ登录失败，请重试");
                TencentSdk.instance.sdklogout();
                break;
            case 1003:
                TencentSdk.instance.gameActivity.showDialog("提示", "QQ登录异常，请重试");
                TencentSdk.instance.sdklogout();
                break;
            case 1004:
                TencentSdk.instance.gameActivity.showDialog("提示", "手机未安装手Q，请安装后重试");
                TencentSdk.instance.sdklogout();
                break;
            case 1005:
                TencentSdk.instance.gameActivity.showDialog("提示", "手机手Q版本太低，请升级后重试");
                TencentSdk.instance.sdklogout();
                break;
            case 2000:
                TencentSdk.instance.gameActivity.showDialog("提示", "手机未安装微信，请安装后重试");
                TencentSdk.instance.sdklogout();
                break;
            case 2001:
                TencentSdk.instance.gameActivity.showDialog("提示", "手机微信版本太低，请升级后重试");
                TencentSdk.instance.sdklogout();
                break;
            case 2004:
                TencentSdk.instance.gameActivity.showDialog("提示", "微信登录失败，请重试");
                TencentSdk.instance.sdklogout();
                break;
            case 3100:
                TencentSdk.instance.sdklogout();
                break;
            case 3101:
                TencentSdk.instance.gameActivity.showDialog("提示", "您的账号没有进行实名认证，请实名认证后重试");
                TencentSdk.instance.sdklogout();
                break;
            case 2003:
                TencentSdk.instance.sdklogout();
                break;
            case 3103:
                TencentSdk.instance.gameActivity.showDialog("提示", "您的账号没有进行实名认证，请完成实名认证后重试");
                TencentSdk.instance.sdklogout();
                break;
            case 3104:
                TencentSdk.instance.gameActivity.showDialog("提示", "免登录校验失败，请重启重试");
                TencentSdk.instance.sdklogout();
                break;
            case 3105:
                TencentSdk.instance.gameActivity.showDialog("提示", "您已退出登录，请重新登录");
                TencentSdk.instance.sdklogout();
                break;
            default:
                TencentSdk.instance.sdklogout();
                break;
        }
    }

    /**
     * Stores the platform of each wake-up in TencentSdk.SetPlatform before deciding anything else.
     * Only flag 3302 leaves the session alone. Flags 3303 and 3301 and every other flag all call
     * sdklogout, and the branches differ only in the log line they write.
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("xiayi", "called");
        Log.d("xiayi", "flag:"+ ret.flag);
        Log.d("xiayi", "msg:"+ ret.msg );
        Log.d("xiayi", "platform:"+ ret.platform);
        TencentSdk.SetPlatform = ret.platform;
        if (3302 != ret.flag) { //3302不需要处理，其余情况均登出
            if (3303 == ret.flag) {//切换了账号
                Log.d("xiayi", "diff account");
                TencentSdk.instance.sdklogout();
            } else if (3301 == ret.flag) {//需要重新登录
                Log.d("xiayi", "need login");
                TencentSdk.instance.sdklogout();
            } else {
                Log.d("xiayi", "logout");
                TencentSdk.instance.sdklogout();
            }
        }
    }

    /**
     * Only writes a log. The text includes the first entry of ret.persons alone, and a null or
     * empty list logs a fixed marker instead of any person fields.
     */
    @Override
    public void OnRelationNotify(UserRelationRet ret) {
        StringBuilder builder = new StringBuilder();
        builder.append("flag:").append(ret.flag).append("\n");
        builder.append("msg:").append(ret.msg).append("\n");
        builder.append("platform:").append(ret.platform).append("\n");
        if (null != ret.persons && ret.persons.size() > 0) {
            PersonInfo person = ret.persons.firstElement();
            builder.append("UserInfoResponse json:").append("\n");
            builder.append("nick_name: ").append(person.nickName).append("\n");
            builder.append("open_id: ").append(person.openId).append("\n");
            builder.append("userId: ").append(person.userId).append("\n");
            builder.append("gender: ").append(person.gender).append("\n");
            builder.append("picture_small: ").append(person.pictureSmall).append("\n");
            builder.append("picture_middle: ").append(person.pictureMiddle).append("\n");
            builder.append("picture_large: ").append(person.pictureLarge).append("\n");
            builder.append("provice: ").append(person.province).append("\n");
            builder.append("city: ").append(person.city).append("\n");
            builder.append("country: ").append(person.country).append("\n");
        } else {
            builder.append("relationRet.persons is bad");
        }
        Log.d("xiayi", "OnRelationNotify" + builder.toString());
    }

    /**
     * Gives the crash reporter an extra message stamped with the current time as yyyy-MM-dd
     * HH:mm:ss, formatted in the device's default locale, so each crash report records when it was
     * raised.
     */
    @Override
    public String OnCrashExtMessageNotify() {

        Log.d("xiayi", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));

        Date tt = new Date();
        return "new Upload extra crashing message for bugly on " + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(tt);
    }

    /**
     * Returning null attaches no extra binary data to crash reports.
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }


    /**
     * Acts only when ret.ret is 0 and payState is 0; other pay states are ignored. The current
     * login record is read back into a fresh UserLoginRet to get the open_id and pay tokens. The
     * order is then appended to that user's record file, and PostOrder is started with the tokens.
     * A failed payment logs out only when its flag is 3100.
     */
    @Override
    public void OnPayNotify(PayRet ret) {

        Log.d("xiayi", ret.toString());
        if (0 == ret.ret) {
            switch (ret.payState) {
                case 0: //支付成功
                    UserLoginRet rt = new UserLoginRet();
                    YSDKApi.getLoginRecord(rt);
                    // Each record has the form orderid=X&openid=Y&money=Z. For extra info A1,
                    // open_id U and realSaveNum 60, the line orderid=A1&openid=U&money=60 is
                    // appended to the file U.txt.
                    doUpdateFile("orderid=" + ret.ysdkExtInfo + "&openid=" + rt.open_id + "&money="
                            + ret.realSaveNum, rt.open_id, true);
                    // The record is written before this thread starts, so the entry already exists
                    // by the time PostOrder runs.
                    PostOrder postOrder = new PostOrder(rt.open_id, rt.getPayToken(), rt.pf, rt.pf_key);
                    postOrder.start();
                    break;
            }
        } else {
            if (ret.flag == 3100) {
                TencentSdk.instance.sdklogout();
            }
        }
    }

    /**
     * Keeps a list of entries separated by "|" in the app-private file userid.txt. When
     * addorremove is true, the entry plus "|" is appended. When it is false, the file is read,
     * split on "|", and rewritten in MODE_PRIVATE with every part that does not equal filename.
     * For "a|b|c|" and filename "b", the split yields a, b and c (the trailing empty part is
     * dropped), and the file becomes "a|c|". Duplicate copies of the entry are all removed
     * together. Exceptions are printed and swallowed, so callers never see a failure.
     */
    public static void doUpdateFile(String filename, String userid, boolean addorremove) {
        // Locking on the class object makes appends and rewrites run one at a time across threads,
        // so a removal's read, filter and rewrite cannot interleave with an append.
        synchronized (YSDKCallback.class) {
            try {
                if (addorremove) {// 增加
                    FileOutputStream outStream = TencentSdk.instance.gameActivity.openFileOutput(
                            userid + ".txt", Context.MODE_APPEND);

                    String imgStringBuf = filename + "|";


                    outStream.write(imgStringBuf.getBytes());
                    outStream.close();
                } else {// 删除
                    String imgStringBuf = "";
                    try {
                        FileInputStream inStream = TencentSdk.instance.gameActivity
                                .openFileInput(userid + ".txt");
                        String RespString = readInStream(inStream);

                        String[] IdString = RespString.split("\\|");

                        for (int i = 0; i < IdString.length; i++) {
                            if (!filename.equals(IdString[i])) {
                                imgStringBuf += IdString[i] + "|";
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // If the file does not exist, imgStringBuf stays empty and the write below
                        // creates an empty file.
                        e.printStackTrace();
                    }
                    try {
                        FileOutputStream outStream = TencentSdk.instance.gameActivity
                                .openFileOutput(userid + ".txt", Context.MODE_PRIVATE);
                        outStream.write(imgStringBuf.getBytes());
                        outStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, closes both streams, and decodes the bytes
     * with the platform default charset. On an IOException the message is logged and null is
     * returned.
     */
    public static String readInStream(FileInputStream inStream) {
        try {
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int len = 0;

            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.close();
            inStream.close();
            return outSteam.toString();
        } catch (IOException e) {
            Log.i("UpdateFileError", e.getMessage());
        }
        return null;
    }


    /**
     * Only a successful result (ret.ret of 0) is acted on. onTimeLimitNotify applies the same
     * rule, and both share executeInstruction.
     */
    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            executeInstruction(ret);
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            executeInstruction(ret);
        }
    }
    /**
     * Layout resource ID that is inflated for the type 3 web prompt. This field and the next two
     * are read only in executeInstruction and must be assigned before a type 3 notice arrives.
     */
    public static int pop_window_web_layout;
    public static int pop_window_webview;
    public static int pop_window_close;
    /**
     * True while an anti-addiction prompt is showing. Any notice that arrives meanwhile is
     * dropped, neither shown nor reported.
     */
    public static boolean mAntiAddictExecuteState;
    /**
     * Chooses the prompt by ret.type. Types 1 and 2 build the same non-cancelable dialog, type 3
     * shows a web page in a popup, and other types do nothing. Each prompt is reported with the
     * current time right after it is displayed, not when the user dismisses it.
     */
    public void executeInstruction(AntiAddictRet ret){
        // Copied to a final local so that the close-button listener can read it after this method
        // has returned.
        final int modal = ret.modal;

        Cocos2dxActivity activity = TencentSdk.instance.gameActivity;

        // 游戏方需要根据提示类型选择不同的动作执行
        switch (ret.type){
            case 1:  //提示消息
                if(!mAntiAddictExecuteState){
                    changeExecuteState(true);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle(ret.title);
                    alertDialog.setMessage(ret.content);
                    alertDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(ret.type == 2){
                                //这里处理登出逻辑
                                TencentSdk.instance.sdklogout();
                            }
                            changeExecuteState(false);
                        }
                    });
                    // The dialog is non-cancelable so the back key cannot close it. Otherwise the
                    // flag would stay true and block every later prompt.
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    //上报执行结果
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 2://提示消息，并点击确定后登出游戏
                if(!mAntiAddictExecuteState){
                    changeExecuteState(true);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle(ret.title);
                    alertDialog.setMessage(ret.content);
                    alertDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For type 2 this check is true, so confirming the dialog logs the
                            // user out before the flag is cleared.
                            if(ret.type == 2){
                                //这里处理登出逻辑
                                TencentSdk.instance.sdklogout();
                            }
                            changeExecuteState(false);
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    //上报执行结果
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3: //网页弹框提示
                if(!mAntiAddictExecuteState){
                    changeExecuteState(true);
                    // The popup's view is inflated from pop_window_web_layout, and its WebView and
                    // close button are looked up by the other two IDs.
                    View view = View.inflate(activity, pop_window_web_layout, null);
                    WebView mWebView = (WebView) view.findViewById(pop_window_webview);
                    Button closeButton = (Button) view.findViewById(pop_window_close);

                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.setWebViewClient(new WebViewClient());
                    mWebView.loadUrl(ret.url);

                    // The popup is a fixed 1000 by 1000 pixels, centred on screen, touchable, and
                    // not closed by outside touches. As a result, only closeButton dismisses it
                    // and clears the flag.
                    final PopupWindow popupWindow = new PopupWindow(view,1000,1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //游戏可以通过modal确定是否需要登出
                            if(modal ==1 ){
                                // A modal value of 1 logs out when the popup is closed; any other
                                // value only closes it.
                                TencentSdk.instance.sdklogout();
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    //上报执行结果
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    private void changeExecuteState(boolean state){
        mAntiAddictExecuteState = state;
    }

    /**
     * Shows a reminder when the real-name registration window is closed without completing
     * registration. It does not log out or change any state.
     */
    @Override
    public void onWindowClose() {
        //用户未在弹窗实名的情况下关闭窗口处理
        TencentSdk.instance.gameActivity.showDialog("游戏温馨提示",
                "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。");
    }

}
