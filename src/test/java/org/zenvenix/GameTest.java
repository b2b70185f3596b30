/*
 * Base for the game tests. Before each test it resets the static state of TencentSdk, YSDKCallback
 * and YSDKApi, which outlives a test, then starts the game with its storage request granted. After
 * each test it removes the login overlay if it is still shown. start and loginQQ drive the game
 * the way Android and the player do.
 */
package org.zenvenix;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.liujin.tencentlib.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.cocos2dx.liujin.xiayi2;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Starts the game as Android and the player do, from a clean SDK state (statics outlive a test). */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected xiayi2 game;

    @Before
    public void startGame() {
        // Statics are cleared before start so the new activity initialises and logs in from
        // nothing.
        TencentSdk.m_uid = null;
        TencentSdk.isInit = false;
        TencentSdk.m_bLogin = false;
        TencentSdk.platform = null;
        YSDKCallback.mAntiAddictExecuteState = false;
        YSDKApi.accounts.clear();
        YSDKApi.logout();
        YSDKApi.nextPayPaid = false;
        YSDKApi.antiAddictGameStarted = false;
        YSDKApi.reportedInstructions.clear();
        game = start(xiayi2.class);
    }

    @After
    public void removeOverlay() {
        // The overlay is detected by its QQ button and removed only when present.
        if (game.findViewById(R.id.qqlogin) != null) {
            TX_Switch.shareInstance().RemoveTxSitch();
        }
    }

    /** The activity started, its storage permission request answered as the player would. */
    public static <T extends xiayi2> T start(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        // The request made in onCreate is answered, granted, with its own code and permissions,
        // which is what runs initSDKAfterPermission.
        ShadowActivity.PermissionsRequest request = shadowOf(started).getLastRequestedPermission();
        started.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        return started;
    }

    /** Logs in through the QQ button of the overlay with an account YSDK knows. */
    protected void loginQQ(String openId) {
        UserLoginRet account = new UserLoginRet();
        account.open_id = openId;
        account.accessToken = "token-" + openId;
        account.payToken = "pay-" + openId;
        account.pf = "pf";
        account.pf_key = "pfkey";
        // Registering the account under QQ first lets the QQ button log in; its pay token, "pay-"
        // plus the openId, is what the recharge tests see as openkey.
        YSDKApi.accounts.put(ePlatform.QQ, account);
        sdk.login();
        game.findViewById(R.id.qqlogin).performClick();
        // Running the looper lets the posted login steps finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
