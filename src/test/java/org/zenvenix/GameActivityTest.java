/*
 * Tests the game activity from start to destroy: the start image, the permission flow and SDK
 * init, hooks reaching the engine, the back dialog, activity results and the end of anti-addiction
 * on destroy. HookedGame records each hook in a string before passing it on, so tests check order
 * with startsWith and endsWith. Tests that build a second activity first clear TencentSdk.isInit,
 * because the activity GameTest started has already set it.
 */
package org.zenvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;

import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.liujin.xiayi2;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start, and the engine hooks, back key, results and leaving. */
public class GameActivityTest extends GameTest {

    /** xiayi2 as the game joins it, recording the engine hooks before they reach the native game. */
    public static class HookedGame extends xiayi2 {
        /**
         * Appended in call order, each entry ending in a semicolon.
         */
        String hooks = "";

        @Override
        public void exitGame() {
            hooks += "exitGame;";
            super.exitGame();
        }

        @Override
        public void nativeKeyBoardHide1(int i) {
            hooks += "keyboardHide;";
            super.nativeKeyBoardHide1(i);
        }

        @Override
        protected void nativeSafeInsetLeft1(int i) {
            hooks += "insetLeft " + i + ";";
            super.nativeSafeInsetLeft1(i);
        }

        @Override
        protected void initExternalReportPath1(String str, String str2, String str3, String str4) {
            // The files path is not recorded, so the check covers only the resource path's end,
            // the package and the version name.
            hooks += "paths " + str + " " + str3 + " " + str4 + ";";
            super.initExternalReportPath1(str, str2, str3, str4);
        }
    }

    @Test
    public void startShowsTheImageAndInitialisesTheSdkOnceThePermissionIsAnswered() {
        // Cleared so that this activity's own init can be observed.
        TencentSdk.isInit = false;
        xiayi2 second = Robolectric.buildActivity(xiayi2.class).setup().get();
        ImageView content = (ImageView) ((ViewGroup) second.findViewById(android.R.id.content)).getChildAt(0);
        // The start image is checked by its top-left pixel.
        assertEquals(0xff1a237e, ((BitmapDrawable) content.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(second).getLastRequestedPermission().requestedPermissions[0]);
        // Init waits for the permission answer, so the SDK is not yet initialised here.
        assertFalse(sdk.isInitSdk());

        // Answering with the request's own code is what reaches initSDKAfterPermission; after it
        // the SDK points at this second activity.
        second.onRequestPermissionsResult(shadowOf(second).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertTrue(sdk.isInitSdk());
        assertSame(second, sdk.instance.gameActivity);
        assertEquals(804117002, sdk.getSDKNum());
        assertEquals("http://appstore.example:7052/centerappstore/tencentNotify.jsp", TencentSdk.getUrl);
        assertTrue(YSDKApi.initialised);
        assertTrue(YSDKApi.userListener instanceof YSDKCallback);
        assertTrue(YSDKApi.antiAddictListener instanceof YSDKCallback);
    }

    @Test
    public void startWithThePermissionGrantedInitialisesAtOnce() {
        // With the permission granted before start, no request is made and init happens inside
        // onCreate.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TencentSdk.isInit = false;
        xiayi2 second = Robolectric.buildActivity(xiayi2.class).setup().get();
        assertTrue(sdk.isInitSdk());
        assertSame(second, sdk.instance.gameActivity);
    }

    @Test
    public void engineHooksReachTheGame() {
        HookedGame hooked = start(HookedGame.class);
        // The paths hook runs in onCreate before any insets pass, so it opens the record, which
        // ends with the package and the version name.
        assertTrue(hooked.hooks, hooked.hooks.startsWith("paths "));
        assertTrue(hooked.hooks, hooked.hooks.contains(".txiayi2 com.tencent.tmgp.liujin.xiayi2 1.0;"));

        // A pass with the keyboard shown and a 48 px left cutout, then an empty pass, give
        // insetLeft 48, insetLeft 0 and one keyboardHide for the shown-to-hidden change.
        WindowInsets keyboard = new WindowInsets.Builder().setVisible(WindowInsets.Type.ime(), true)
                .setDisplayCutout(new DisplayCutout(Insets.of(48, 0, 0, 0), null, null, null, null)).build();
        hooked.getWindow().getDecorView().dispatchApplyWindowInsets(keyboard);
        hooked.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertTrue(hooked.hooks, hooked.hooks.endsWith("insetLeft 48;insetLeft 0;keyboardHide;"));

        // The back key opens the dialog, and its positive button calls exitGame once the looper
        // has run.
        hooked.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("关闭", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hooked.hooks, hooked.hooks.endsWith("exitGame;"));
    }

    @Test
    public void activityResultsReachYsdk() {
        // A result for request code 42 must reach YSDKApi as its activityRequestCode.
        game.startActivityForResult(new Intent(Intent.ACTION_VIEW), 42);
        shadowOf(game).receiveResult(new Intent(Intent.ACTION_VIEW), 0, new Intent());
        assertEquals(42, YSDKApi.activityRequestCode);
    }

    @Test
    public void onlyTheCurrentActivityEndsAntiAddictionWhenDestroyed() {
        // With two live activities, destroying the older one keeps anti-addiction running, and
        // only destroying the current one ends it.
        ActivityController<xiayi2> first = Robolectric.buildActivity(xiayi2.class).setup();
        ActivityController<xiayi2> second = Robolectric.buildActivity(xiayi2.class).setup();
        YSDKApi.setAntiAddictGameStart();
        first.destroy();
        assertTrue(YSDKApi.antiAddictGameStarted);
        second.destroy();
        assertFalse(YSDKApi.antiAddictGameStarted);

        // SdkExit also ends anti-addiction.
        YSDKApi.setAntiAddictGameStart();
        sdk.SdkExit();
        assertFalse(YSDKApi.antiAddictGameStarted);
    }
}
