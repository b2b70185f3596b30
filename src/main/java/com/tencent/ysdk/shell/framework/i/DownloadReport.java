/*
 * Sends one plugin download event under a fixed report name, with success coded as 0 and failure
 * as 1.
 */
package com.tencent.ysdk.shell.framework.i;

import com.tencent.ysdk.innerapi.DynamicInnerApi;

import java.util.Map;

/**
 * Reports plugin download events.
 */
class DownloadReport {

    static void send(boolean success, String event, Map params) {
        DynamicInnerApi.reportApiEventWithDeviceInfo("YSDK_PLUGIN_DOWNLOAD", success ? 0 : 1, event, params);
    }
}
