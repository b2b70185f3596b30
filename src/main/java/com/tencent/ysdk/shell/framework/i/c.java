/*
 * Holds one plugin download configuration in final fields that are set only in the constructor and
 * never checked. The fields are the on switch, the url, an inclusive host version range, the
 * expected md5, the plugin version and a delay bound. Each letter-named getter returns one field,
 * a through g in constructor order, so callers must match each letter to its position. c() gives
 * the maximum host version and d() the minimum, in the same max-first order as the constructor.
 */
package com.tencent.ysdk.shell.framework.i;

/**
 * The plugin download config: whether downloading is on, the url, the host version range,
 * the md5 and version of the plugin, and the upper bound of the random delay before the download.
 */
public class c {

    private final boolean downloadOn;
    private final String url;
    private final int maxHostVersion;
    private final int minHostVersion;
    private final String md5;
    private final int pluginVersion;
    private final int maxDelay;

    public c(boolean downloadOn, String url, int maxHostVersion, int minHostVersion, String md5,
             int pluginVersion, int maxDelay) {
        this.downloadOn = downloadOn;
        this.url = url;
        this.maxHostVersion = maxHostVersion;
        this.minHostVersion = minHostVersion;
        this.md5 = md5;
        this.pluginVersion = pluginVersion;
        this.maxDelay = maxDelay;
    }

    public boolean a() {
        return downloadOn;
    }

    public String b() {
        return url;
    }

    public int c() {
        return maxHostVersion;
    }

    public int d() {
        return minHostVersion;
    }

    public String e() {
        return md5;
    }

    public int f() {
        return pluginVersion;
    }

    public int g() {
        return maxDelay;
    }
}
