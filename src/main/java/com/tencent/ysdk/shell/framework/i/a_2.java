package com.tencent.ysdk.shell.framework.i;

/**
 * Host version check of a plugin.
 */
class a_2 {

    // Whether the host (the YSDK shell) version lies in [min, max].
    static boolean a(int maxHostVersion, int minHostVersion) {
        int hostVersion = com.tencent.ysdk.shell.framework.d.m().h();
        return hostVersion >= minHostVersion && hostVersion <= maxHostVersion;
    }
}
