/*
 * Tests how anti-addiction instructions from YSDK are shown after a QQ login: alert dialogs for
 * types 1 and 2, and a web popup for type 3. Only one notice shows at a time. An instruction
 * arriving while another is open is neither shown nor reported. Type 2, and a modal type 3, log
 * the user out once dismissed.
 */
package org.zenvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.liujin.tencentlib.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Anti-addiction notices and the web page popup, one at a time. */
public class AntiAddictionTest extends GameTest {

    /**
     * ret, type and modal are what the tests vary; title, content and url are fixed so the dialog
     * text and page url can be checked.
     */
    private static AntiAddictRet instruction(int ret, int type, int modal) {
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.ret = ret;
        instruction.type = type;
        instruction.modal = modal;
        instruction.title = "防沉迷";
        instruction.content = "休息一下";
        instruction.url = "https://anti.example/notice";
        return instruction;
    }

    /**
     * Presses the positive button of the newest dialog and runs the main looper, so whatever the
     * click posts has run before the next assert.
     */
    private void clickKnown() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noticesShowOneAtATimeAndType2LogsOut() {
        loginQQ("a1");
        // A non-zero ret is dropped: no dialog appears and nothing is reported.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(1, 1, 0));
        assertTrue(YSDKApi.reportedInstructions.isEmpty());

        AntiAddictRet notice = instruction(0, 1, 0);
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("休息一下", shadowOf(dialog).getMessage().toString());
        assertEquals("知道了", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Arrives while the first notice is open, so the same dialog stays the latest and only one
        // instruction is reported.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 2, 0));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, YSDKApi.reportedInstructions.size());
        // Dismissing the type 1 notice keeps the login, while dismissing the later type 2 notice
        // logs out.
        clickKnown();
        assertTrue(sdk.isSdkUserLogin());

        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 2, 0));
        assertEquals(2, YSDKApi.reportedInstructions.size());
        clickKnown();
        assertFalse(sdk.isSdkUserLogin());

        // Once the YSDK window closes, the newest dialog asks for real-name verification.
        YSDKApi.windowCloseListener.onWindowClose();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("实名认证"));
    }

    private View popup() {
        // Finds the popup among the windows added to the window manager by the close button it
        // holds; returns null when none is open.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (view.findViewById(R.id.pop_window_close) != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void webPopupLoadsThePageAndLogsOutOnCloseWhenModal() {
        loginQQ("a2");
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 3, 0));
        WebView web = (WebView) popup().findViewById(R.id.pop_window_webview);
        assertEquals("https://anti.example/notice", web.getUrl());
        // The modal instruction arrives while the first popup is open and is ignored, so closing
        // ends the non-modal popup and keeps the login.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 3, 1));
        assertEquals(1, YSDKApi.reportedInstructions.size());
        popup().findViewById(R.id.pop_window_close).performClick();
        assertTrue(popup() == null);
        assertTrue(sdk.isSdkUserLogin());

        // With no popup open a modal one is shown, and closing it logs out.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 3, 1));
        popup().findViewById(R.id.pop_window_close).performClick();
        assertFalse(sdk.isSdkUserLogin());
    }
}
