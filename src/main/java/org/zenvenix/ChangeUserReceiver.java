/*
 * For any received broadcast, runs the SDK logout on the game activity's UI thread; sdklogout
 * itself returns when no user is logged in.
 */
package org.zenvenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Logs the current user out of the SDK when the account is changed.
 */

public class ChangeUserReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TencentSdk.instance.gameActivity.runOnUiThread(new Runnable() {
			public void run() {
				TencentSdk.instance.sdklogout();
			}
		});
	}
}
