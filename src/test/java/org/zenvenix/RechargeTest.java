/*
 * Tests role data, recharge, re-issue and order upload against OrderServer, which is started and
 * emptied before each test, with p1 logged in. OrderServer.owed holds an amount owed per user, and
 * OrderServer.orders the orders it received. YSDKApi.nextPayPaid makes the next pay succeed, and
 * rechargeImage shows whether the pay page opened. Orders that cannot be posted are kept in a
 * per-user file until the server accepts them.
 */
package org.zenvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;

import appstore.OrderServer;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Role data, recharge and re-issue, pay answers and the order upload. */
public class RechargeTest extends GameTest {

    @Before
    public void startOrderServer() throws Exception {
        OrderServer.start();
        OrderServer.owed.clear();
        OrderServer.orders.clear();
        YSDKApi.rechargeImage = null;
        loginQQ("p1");
    }

    /**
     * Waits for every running PostOrder thread so the file reflects the last post, then returns
     * the contents of p1.txt, or null when it was never written.
     */
    private String storedOrders() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof PostOrder) {
                thread.join();
            }
        }
        File file = new File(game.getFilesDir(), "p1.txt");
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : null;
    }

    @Test
    public void anAmountOwedMakesTheNextRechargeAReissue() {
        // With 30 owed, the recharge of 6 becomes a re-issue: the order carries 30, a success
        // message shows and no pay page opens.
        OrderServer.owed.put("p1", 30);
        sdk.SdkSubmitExtendData("r1", "role", "10", "s1", "server");
        sdk.recharge("p1", "s1", 6f, 1, "order-1", "6");
        Map<String, String> order = OrderServer.orders.get(0);
        assertEquals("order-1", order.get("orderid"));
        assertEquals("30", order.get("money"));
        assertEquals("804117001", order.get("peersite"));
        assertEquals("\u8865\u53d1\u5145\u503c\u6210\u529f\uff0c\u8bf7\u5230\u6e38\u620f\u4e2d\u67e5\u770b\uff01",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(YSDKApi.rechargeImage);

        // With nothing owed the next recharge goes to pay, shown by the pay image, and posts no
        // order because the pay is not marked paid.
        sdk.recharge("p1", "s1", 6f, 1, "order-2", "6");
        assertEquals(1, OrderServer.orders.size());
        assertTrue(YSDKApi.rechargeImage != null);
    }

    @Test
    public void aPaidRechargeIsStoredAndPostedUntilTheServerAccepts() throws Exception {
        sdk.SdkSubmitExtendData("r1", "role", "10", "s1", "server");
        YSDKApi.nextPayPaid = true;
        sdk.recharge("p1", "s1", 6f, 1, "order-3", "6");
        // The pay page received an image 32 px wide.
        assertEquals(32, BitmapFactory.decodeByteArray(YSDKApi.rechargeImage, 0, YSDKApi.rechargeImage.length).getWidth());
        // An empty file means the stored orders were posted and cleared.
        assertEquals("", storedOrders());
        Map<String, String> order = OrderServer.orders.get(0);
        assertEquals("order-3", order.get("orderid"));
        // Amounts are posted in cents: 6 becomes 600, and 4.99 below becomes 499.
        assertEquals("600", order.get("money"));
        assertEquals("pay-p1", order.get("openkey"));

        // Without nextPayPaid this recharge is not paid, so nothing new is posted or stored.
        sdk.recharge("p1", "s1", 6f, 1, "order-4", "6");
        assertEquals("", storedOrders());
        assertEquals(1, OrderServer.orders.size());

        YSDKApi.nextPayPaid = true;
        sdk.recharge("p1", "s1", 4.99f, 1, "order-7", "4.99");
        assertEquals("", storedOrders());
        assertEquals("499", OrderServer.orders.get(1).get("money"));

        // With the server stopped, the paid order stays in the file as its form fields followed by
        // "|", and the owed amount reads as 0.
        OrderServer.stop();
        YSDKApi.nextPayPaid = true;
        sdk.recharge("p1", "s1", 6f, 1, "order-5", "6");
        assertEquals("orderid=order-5&openid=p1&money=600|", storedOrders());
        assertEquals(0, sdk.getRechageNum());
    }

    @Test
    public void gameCallsReachTheServerAndPayFlag3100LogsOut() {
        // getRechageNum returns the owed amount from the server, and bufaRecharge posts the given
        // amount unchanged.
        OrderServer.owed.put("p1", 7);
        assertEquals(7, sdk.getRechageNum());
        sdk.bufaRecharge(5, "order-6");
        assertEquals("5", OrderServer.orders.get(0).get("money"));

        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = 3100;
        // A pay answer with flag 3100 logs out.
        new YSDKCallback().OnPayNotify(ret);
        assertFalse(sdk.isSdkUserLogin());
    }
}
