/*
 * Checks that a version value lies in a plugin's inclusive range, so with min 50 and max 200 both
 * 50 and 200 fit; the arguments come max first.
 */
package com.tencent.ysdk.shell.framework.i;

/**
 * Host version check of a plugin.
 */
class HostVersion {

    // Whether the host (the YSDK shell) version lies in [min, max].
    static boolean fits(int maxHostVersion, int minHostVersion) {
        int hostVersion = com.tencent.ysdk.shell.framework.d.m().h();
        return hostVersion >= minHostVersion && hostVersion <= maxHostVersion;
    }
}
