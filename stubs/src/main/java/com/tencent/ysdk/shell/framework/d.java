/* Stand-in for the YSDK shell, which starts the plugin update: it keeps its context and version. */
package com.tencent.ysdk.shell.framework;

import android.content.Context;

public class d {

    private static final d INSTANCE = new d();
    private static final int VERSION = 100;
    private Context context;

    public static d m() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }

    public Context g() {
        return context;
    }

    public int h() {
        return VERSION;
    }
}
