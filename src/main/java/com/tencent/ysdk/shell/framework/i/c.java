package com.tencent.ysdk.shell.framework.i;

/**
 * The plugin download config: whether downloading is on, the url, the host version range,
 * the md5 and version of the plugin, and the upper bound of the random delay before the download.
 */
public class c {

    private final boolean a;
    private final String b;
    private final int c;
    private final int d;
    private final String e;
    private final int f;
    private final int g;

    public c(boolean downloadOn, String url, int maxHostVersion, int minHostVersion, String md5,
             int pluginVersion, int maxDelay) {
        this.a = downloadOn;
        this.b = url;
        this.c = maxHostVersion;
        this.d = minHostVersion;
        this.e = md5;
        this.f = pluginVersion;
        this.g = maxDelay;
    }

    public boolean a() {
        return a;
    }

    public String b() {
        return b;
    }

    public int c() {
        return c;
    }

    public int d() {
        return d;
    }

    public String e() {
        return e;
    }

    public int f() {
        return f;
    }

    public int g() {
        return g;
    }
}
