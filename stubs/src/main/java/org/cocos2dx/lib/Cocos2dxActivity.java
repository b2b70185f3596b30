/*
 * Plain stand-in for the Cocos2d-x engine's activity: it keeps the running activity as the
 * engine's context and shows the engine's message dialogs. No engine, renderer or GL view.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void showDialog(final String title, final String message) {
        // Shows a dialog with no button, straight from the UI thread; Cocos2d-x instead sends the
        // title and message to its own handler, which builds the dialog with an Ok button.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(Cocos2dxActivity.this).setTitle(title).setMessage(message).show();
            }
        });
    }
}
