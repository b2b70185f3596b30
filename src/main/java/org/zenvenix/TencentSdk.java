/*
 * Shared SDK layer for the game: initialisation, login, platform choice, recharge and re-issue of
 * pending recharges. Subclasses implement the native* hooks that pass results to the game.
 * LoginTencent reuses the SDK's login record or shows TX_Switch, whose choice comes back through
 * SetPlatform. Login state is kept in the static m_uid. Before any recharge, SdkSubmitExtendData1
 * must run to fetch the pending re-issue amount from bufaUrl; recharge then either re-issues that
 * amount through getUrl or starts a normal SDK payment.
 */
package org.zenvenix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.liujin.tencentlib.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Common logic for the Tencent SDK: initialisation, login, recharge and
 * re-issuing of pending recharges. The native* methods are implemented by subclasses.
 */
public abstract class TencentSdk {

    protected static final String TAG = "TencentSdk";
    public static boolean m_bLogin;

    /**
     * A null m_uid means logged out: LoginTencent returns early while it is set, and sdklogout
     * does nothing while it is null.
     */
    protected static String m_uid = null;
    protected static int QQ_SdkNum;
    protected static int WX_SdkNum;
    protected static boolean isInit = false;
    public static ePlatform platform;
    public static TencentSdk instance;
    protected Cocos2dxActivity gameActivity;
    private ProgressDialog mAutoLoginWaitingDlg;
    public static int SetPlatform = 0;
    /**
     * getSDKNum1 overwrites this on every call; getSdkName1 only returns the last value written.
     */
    private static String   platformstr = "\u5fae\u4fe1\u767b\u5f55";
    protected static String bufaUrl = "";
    /**
     * Both URLs start empty, and the posts use whatever value they hold at call time.
     */
    public static String getUrl = "";
    protected static final String test_bufaUrl = "http://203.0.113.10:7007/centerappstore/tencentQuery.jsp";
    protected static final String test_getUrl = "http://203.0.113.10:7007/centerappstore/tencentNotify.jsp";
    // Amount still to be re-issued and whether such a re-issue is pending
    private static int      bunum = 0;
    private static boolean  m_buzhang = false;

    public TencentSdk(Cocos2dxActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void nativeSDKLogining1(String loginName, String loginPassword);


    protected abstract void nativegoBackLogin1();

    protected abstract void nativesetsdknum1(int sdknum);


    /**
     * Passes the user id and token to the native side.
     */
    protected void LoginGame(final String userName, final String password) {
        // m_uid is set immediately, before the native side is told, so a repeated LoginTencent is
        // already blocked.
        m_uid = userName;
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 100 ms sleep runs on the UI thread before the native call.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                nativeSDKLogining1(userName, password);
            }
        });
    }


    protected void initTencentSDK() {

        // The pop-window layout ids are set before the callback is created. One callback instance
        // serves as all four listeners.
        YSDKApi.init(true);
        YSDKCallback.pop_window_web_layout = R.layout.pop_window_web_layout;
        YSDKCallback.pop_window_webview = R.id.pop_window_webview;
        YSDKCallback.pop_window_close = R.id.pop_window_close;
        YSDKCallback ysdkCallback = new YSDKCallback();
        YSDKApi.setBuglyListener(ysdkCallback);
        YSDKApi.setUserListener(ysdkCallback);
        YSDKApi.setAntiAddictListener(ysdkCallback);
        YSDKApi.setAntiRegisterWindowCloseListener(ysdkCallback);

    }

    /**
     * Logs in with the recorded login if there is one, otherwise shows the platform choice.
     */
    protected void LoginTencent(){
        if (m_uid != null)
            return;

        // The login record's platform is applied without a progress bar. A flag of 0 reuses the
        // stored open_id and access token; any other flag shows the platform choice, whose buttons
        // start a fresh login.
        m_bLogin = true;
        gameActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                UserLoginRet ret = new UserLoginRet();
                YSDKApi.getLoginRecord(ret);
                SetPlatform(ePlatform.getEnum(ret.platform), false);

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(ret.flag == 0) {
                    LoginGame(ret.open_id, ret.getAccessToken());
                    // Anti-addiction tracking is started for every reused login except login type
                    // 2.
                    if (ret.getLoginType() != 2) {
                        YSDKApi.setAntiAddictGameStart();
                    }
                }
                else{
                    TX_Switch.setInstance(gameActivity);
                    TX_Switch.shareInstance().ShowTxSitch();
                }
            }
        });
    }

    /**
     * Unlike logout1, this acts only when a user is logged in and also sends the native side back
     * to its login screen.
     */
    protected void sdklogout() {

        if(m_uid == null)
            return;
        m_uid = null;
        YSDKApi.logout();
        nativegoBackLogin1();
    }

    protected void logout1() {
        m_uid = null;
        YSDKApi.logout();
    }

    protected String getSdkName1() {
        return platformstr;
    }

    /**
     * Any platform other than ePlatform.QQ, including null, is treated as WX; platformstr is
     * updated as a side effect.
     */
    protected int getSDKNum1() {

        if (platform == ePlatform.QQ) {
            platformstr = "QQ";
            return QQ_SdkNum;
        }

        platformstr  = "\u5fae\u4fe1";
        return WX_SdkNum;
    }

    protected void SetPlatform(final ePlatform type, boolean showProgressBar){
        platform = type;
        // The native side receives the platform's sdk number before any login starts. The SDK
        // login and the progress dialog happen only when showProgressBar is true.
        nativesetsdknum1(this.getSDKNum1());
        if (showProgressBar) {
            showProgressBar();
            YSDKApi.login(platform);
        }
    }
    protected void SdkSubmitExtendData1(String userId, String userName,
                                        String userLevel, String partyId,final String partyName) {
        // Blocking network call on the caller's thread. Example: a server reply of "30" sets bunum
        // to 30 and arms m_buzhang, so the next recharge re-issues 30 instead of paying.
        bunum = getRechageNum1();
        if(bunum > 0)
            m_buzhang = true;
        else
            m_buzhang = false;
    }

    protected int getRechageNum1(){
        String paramStr = "";
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        paramStr += "openid="+ret.open_id+"&";
        paramStr += "openkey="+ret.getPayToken()+"&";
        paramStr += "pf="+ret.pf+"&";
        paramStr += "pfkey="+ret.pf_key+"&";
        paramStr += "peersite="+getSDKNum1();
        String result = "0";
        try {
            String sbs = new String(paramStr.getBytes(), "utf-8");
            // The stored login record, with its pay token, is posted to bufaUrl, and the trimmed
            // reply is parsed as the amount. Any non-integer reply falls through to 0.
            result = HttpUtil.doPost(bufaUrl, sbs);
            result = result.trim();
            return Integer.parseInt(result);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch(NumberFormatException e){
            e.printStackTrace();
        }


        return 0;
    }

    protected void bufaRecharge1(int num, String order){
        String paramStr = "";
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        paramStr += "orderid="+order+"&";
        paramStr += "money="+num+"&";
        paramStr += "openid="+ret.open_id+"&";
        paramStr += "openkey="+ret.getPayToken()+"&";
        paramStr += "pf="+ret.pf+"&";
        paramStr += "pfkey="+ret.pf_key+"&";
        paramStr += "peersite="+getSDKNum1();
        try {
            String sbs = new String(paramStr.getBytes(), "utf-8");
            // The server's reply is not checked.
            HttpUtil.doPost(getUrl, sbs);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    protected void recharge(float monery, String cpOrderId) {
        // While a re-issue is pending, the requested amount is not used: bunum is sent with the
        // given order id, a dialog is shown, and the flag is cleared so only one recharge call
        // re-issues.
        if (m_buzhang) {
            bufaRecharge1(bunum, cpOrderId);
            gameActivity.showDialog("\u63d0\u793a","\u8865\u53d1\u5145\u503c\u6210\u529f\uff0c\u8bf7\u5230\u6e38\u620f\u4e2d\u67e5\u770b\uff01");
            m_buzhang = false;
            return;
        }

        Bitmap promptBmp_goldcoin01 = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.goldcoin01);
        ByteArrayOutputStream baos_goldcoin01 = new ByteArrayOutputStream();
        promptBmp_goldcoin01.compress(Bitmap.CompressFormat.PNG, 100, baos_goldcoin01);
        byte [] byte_goldcoin01 = baos_goldcoin01.toByteArray();
        // The amount is converted to hundredths and rounded: 6.0 becomes "600", and 0.995 becomes
        // 100 because Math.round rounds half up. A PNG of goldcoin01 is passed as the image bytes.
        YSDKApi.recharge("1", Math.round(monery * 100.0F) +"", false, byte_goldcoin01, cpOrderId,  new YSDKCallback());
    }


    protected void onDestroy() {
        YSDKApi.setAntiAddictGameEnd();
    }

    public void showProgressBar(){
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "startWaiting");
                // The dialog is created lazily and not shown a second time; its title is the
                // current getSdkName1 value plus a fixed suffix.
                if (mAutoLoginWaitingDlg == null) {
                    mAutoLoginWaitingDlg = new ProgressDialog(gameActivity);
                }
                if (mAutoLoginWaitingDlg.isShowing())
                    return;
                mAutoLoginWaitingDlg.setTitle(getSdkName1()+"\u767b\u5f55\u4e2d...");
                mAutoLoginWaitingDlg.show();
            }
        });

    }

    public void hideProgressBar(){
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            Log.d(TAG, "stopWaiting");
            if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
                mAutoLoginWaitingDlg.dismiss();
                // The dialog is dropped after dismissal, so the next showProgressBar builds a new
                // one.
                mAutoLoginWaitingDlg = null;

            }
        }});
    }

}
