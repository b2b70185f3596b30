/*
 * Tests the login paths. sdk.login either uses YSDK's stored login record or shows the overlay
 * with the two platform buttons. Choosing a platform sets the SDK number and name, then logs in
 * through YSDK behind a progress dialog. Answers from YSDK's user listener, wake-ups and an
 * account-change broadcast can each end the session.
 */
package org.zenvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.liujin.tencentlib.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/** Login, platform choice, login answers, wake-up, account change, logout. */
public class LoginTest extends GameTest {

    /**
     * Message of the newest alert dialog; it fails when the newest dialog is not an AlertDialog or
     * has no message.
     */
    private static String lastDialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void loginUsesTheRecordElseShowsThePlatformChoice() {
        // With no login record the overlay with both platform buttons shows, and no one is logged
        // in.
        sdk.login();
        assertNotNull(game.findViewById(R.id.qqlogin));
        assertNotNull(game.findViewById(R.id.weixinlogin));
        assertFalse(sdk.isSdkUserLogin());

        loginQQ("o1");
        // Clearing the uid and the anti-addiction flag but keeping YSDK's record shows that login
        // uses the record: it logs in, starts anti-addiction and shows no overlay.
        TencentSdk.m_uid = null;
        YSDKApi.antiAddictGameStarted = false;
        sdk.login();
        assertTrue(sdk.isSdkUserLogin());
        assertTrue(YSDKApi.antiAddictGameStarted);
        assertNull(game.findViewById(R.id.qqlogin));
    }

    @Test
    public void choosingAPlatformShowsProgressAndLogsInThroughYsdk() {
        sdk.login();
        // The overlay closes on the click, and the platform's number and name are set before YSDK
        // answers.
        game.findViewById(R.id.weixinlogin).performClick();
        assertNull(game.findViewById(R.id.weixinlogin));
        assertEquals(804117002, sdk.getSDKNum());
        assertEquals("\u5fae\u4fe1", sdk.getSdkName());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog stays up until the looper runs the answer; here the answer says the
        // app is not installed, so a message shows and no one is logged in.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals("手机未安装微信，请安装后重试", lastDialogMessage());
        assertFalse(sdk.isSdkUserLogin());

        // A following QQ login switches both the number and the name.
        loginQQ("o2");
        assertEquals(804117001, sdk.getSDKNum());
        assertEquals("QQ", sdk.getSdkName());
        assertTrue(sdk.isSdkUserLogin());
    }

    @Test
    public void loginAnswersLogOutOnErrorsAndAreIgnoredWhenNotAsked() {
        loginQQ("o3");
        UserLoginRet ret = new UserLoginRet();
        // An error flag shows its message and logs out.
        ret.flag = 1001;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("用户取消授权，请重试", lastDialogMessage());
        assertFalse(sdk.isSdkUserLogin());

        // With m_bLogin false a success answer is ignored, so no one is logged in.
        TencentSdk.m_bLogin = false;
        ret.flag = 0;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertFalse(sdk.isSdkUserLogin());
    }

    @Test
    public void wakeupKeepsTheSessionOnlyFor3302() {
        loginQQ("o4");
        WakeupRet ret = new WakeupRet();
        // Only flag 3302 keeps the session; another wake-up flag, such as 3303, logs out.
        ret.flag = 3302;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertTrue(sdk.isSdkUserLogin());
        ret.flag = 3303;
        YSDKApi.userListener.OnWakeupNotify(ret);
        assertFalse(sdk.isSdkUserLogin());
    }

    @Test
    public void accountChangeBroadcastLogsOut() {
        loginQQ("o5");
        // The broadcast action is the package name plus CHANGE_USER, sent only to the app's
        // package; the receiver runs once the looper is idled.
        game.sendBroadcast(new Intent("com.tencent.tmgp.liujin.xiayi2.CHANGE_USER").setPackage(game.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sdk.isSdkUserLogin());
    }

    @Test
    public void gameLogoutEndsTheSession() {
        loginQQ("o6");
        sdk.logout();
        assertFalse(sdk.isSdkUserLogin());
        // After logout the login record has a non-zero flag, while init stays done and isCeshi
        // stays false.
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertTrue(record.flag != 0);
        assertTrue(sdk.isInitSdk());
        assertFalse(sdk.isCeshi());
    }

    @Test
    public void relationAndCrashExtrasAreAnswered() {
        UserRelationRet relation = new UserRelationRet();
        // An empty relation logs an error line and one with a person logs the nickname, both under
        // the xiayi tag.
        YSDKApi.userListener.OnRelationNotify(relation);
        PersonInfo person = new PersonInfo();
        person.nickName = "nick";
        relation.persons = new Vector<>();
        relation.persons.add(person);
        YSDKApi.userListener.OnRelationNotify(relation);
        String logs = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xiayi")) {
            logs += item.msg;
        }
        assertTrue(logs, logs.contains("relationRet.persons is bad"));
        assertTrue(logs, logs.contains("nick_name: nick"));

        // The crash extra message includes the current date in yyyy-MM-dd form, and no extra data
        // is given.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().contains(today));
        assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
    }
}
