/* Stand-in for YSDK's event reporting: each report is logged under the tag YSDK_REPORT. */
package com.tencent.ysdk.innerapi;

import com.tencent.ysdk.libware.file.Logger;

import java.util.Map;

public class DynamicInnerApi {

    public static void reportApiEventWithDeviceInfo(String eventName, int result, String message, Map params) {
        Logger.d("YSDK_REPORT", eventName + " " + result + " " + message + " " + params);
    }
}
