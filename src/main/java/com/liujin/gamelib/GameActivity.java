/*
 * Hosts the Cocos2d-x game. onCreate shows a single image from getImageResource as the whole
 * content and runs initSDK. It then passes the external resource folder, the files folder, the
 * package name and the version name to initExternalReportPath1. Finally it calls
 * initSDKAfterPermission either at once or after the storage permission request is answered. A
 * decor-view insets listener sends the left cutout inset on every insets pass and calls
 * nativeKeyBoardHide1 when the keyboard goes from shown to hidden, while the back key opens a
 * confirmation dialog whose positive button calls exitGame.
 */
package com.liujin.gamelib;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;

/**
 * The game's base activity: shows the start image, initialises the SDK around the storage
 * permission, hands the native game its paths and insets, and asks before leaving on back.
 */
public abstract class GameActivity extends Cocos2dxActivity {

    /**
     * Request code matched in onRequestPermissionsResult; answers carrying any other code are left
     * to the base class alone.
     */
    private static final int PERMISSION_REQUEST = 1;

    /**
     * Set to the newest instance in onCreate and not cleared here, so with two live activities it
     * holds the later one.
     */
    public static GameActivity s_BeautyActivityIntance;
    // Resource root folder of the game on external storage
    protected static String resDir;
    /**
     * Keyboard visibility seen on the previous insets pass; it starts false, so a first pass
     * without the keyboard sends no hide.
     */
    private boolean keyboardShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_BeautyActivityIntance = this;
        ImageView image = new ImageView(this);
        image.setImageResource(getImageResource());
        setContentView(image);
        initSDK();
        // Stays empty if the package lookup fails, and the empty name is still passed on below.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // resDir is only read here, so it must hold the folder name by the time onCreate runs; it
        // is resolved against the external storage root.
        initExternalReportPath1(new File(Environment.getExternalStorageDirectory(), resDir).getPath(),
                getFilesDir().getPath(), getPackageName(), versionName);
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                DisplayCutout cutout = insets.getDisplayCutout();
                // A missing cutout sends 0, so every pass reports a value: a 48 px left cutout
                // sends 48, and a later pass without one sends 0.
                nativeSafeInsetLeft1(cutout == null ? 0 : cutout.getSafeInsetLeft());
                boolean shown = insets.isVisible(WindowInsets.Type.ime());
                // Fires only on the shown-to-hidden edge: shown then hidden calls the hook once,
                // while repeated hidden passes call nothing.
                if (keyboardShown && !shown) {
                    nativeKeyBoardHide1(0);
                }
                keyboardShown = shown;
                // Handing the insets on to the view keeps its default handling.
                return v.onApplyWindowInsets(insets);
            }
        });
        // When the permission is already granted no request is made, and initSDKAfterPermission
        // runs here instead of from the callback.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initSDKAfterPermission();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so a denial also leads to initSDKAfterPermission; the SDK init
        // only waits for an answer.
        if (requestCode == PERMISSION_REQUEST) {
            initSDKAfterPermission();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyDown();
            // Returning true consumes the back key so the base class never handles it; the game
            // ends only through the dialog.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void backKeyDown() {
        // No negative button is set, so dismissing the dialog leaves the game running.
        new AlertDialog.Builder(this).setMessage("确定要退出游戏吗？")
                .setPositiveButton(getBackButtonText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                }).show();
    }

    // public: the SDK calls it when the game exits
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract void exitGame();

    public abstract void nativeKeyBoardHide1(int i);

    protected abstract void nativeSafeInsetLeft1(int insetLeft);

    protected abstract void initExternalReportPath1(String resPath, String filesPath, String packageName, String versionName);

    protected abstract int getBackButtonText();

    protected abstract int getImageResource();

    protected abstract void initSDK();

    protected abstract void initSDKAfterPermission();
}
