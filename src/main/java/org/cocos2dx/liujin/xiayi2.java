/*
 * Game activity that binds GameActivity's hooks to static native methods in the "xiayi2" library
 * and forwards SDK-related events to the sdk class. Each *1 override simply delegates to the
 * matching native method. initSDK tells the native side that SDK login is in use, and sdk.initSDK
 * runs only after permissions are granted.
 */
package org.cocos2dx.liujin;

import android.content.Intent;
import android.view.KeyEvent;

import com.liujin.gamelib.GameActivity;
import com.liujin.gamelib.R;

import org.zenvenix.sdk;

public class xiayi2 extends GameActivity {
    @Override
    protected void backKeyDown() {
        super.backKeyDown();
    }

    @Override
    public void exitGame() {
        exitgame();
    }

    @Override
    public void nativeKeyBoardHide1(int i) {
        nativeKeyBoardHide(i);
    }

    @Override
    protected void initExternalReportPath1(String resPath, String filesPath, String packageName, String versionName) {
        initExternalReportPath(resPath, filesPath, packageName, versionName);
    }

    @Override
    protected void nativeSafeInsetLeft1(int insetLeft) {
        nativeSafeInsetLeft(insetLeft);
    }

    @Override
    protected int getBackButtonText() {
        return R.string.close;
    }

    @Override
    protected int getImageResource() {
        // The background image comes from the app package's own R class, not from the game
        // library's R.
        return com.tencent.tmgp.liujin.xiayi2.R.mipmap.wabbg;
    }

    // Load the library
    static {
        //资源文件根目录
        resDir = ".txiayi2";
        // Runs once at class initialisation, so resDir is set and the native methods are bound
        // before any instance method can call them.
        System.loadLibrary("xiayi2");
        System.loadLibrary("curl");
    }

    //Calling C++ functions
    private static native void initExternalReportPath(String resPath, String filesPath, String packageName, String versionName);

    private static native void nativeKeyBoardHide(int i);

    private static native void exitgame();

    private static native void nativeSafeInsetLeft(int insetLeft);

    private static native void nativeSetSdkLogin(boolean isSdkLogin);

    @Override
    protected void initSDK(){
        nativeSetSdkLogin(true);
    }

    @Override
    protected void initSDKAfterPermission() {
        sdk.initSDK();
    }

    @Override
    public void onDestroy() {
        // exitGameInfo runs only when the recorded activity is this one, so destroying some other
        // instance does not end the SDK session.
        if (s_BeautyActivityIntance != null && s_BeautyActivityIntance.equals(this)) {
            sdk.exitGameInfo();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key also hides the SDK progress dialog, then falls through to the default
            // handling.
            sdk.instance.hideProgressBar();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then sdk.instance receives the same values.
        sdk.instance.onActivityResult(requestCode, resultCode, data);
    }

}
