package com.tencent.ysdk.shell.framework.i;

import android.content.Context;

/**
 * The plugin download task that d schedules.
 */
class d$a implements Runnable {
    final d this$0;
    final c val$a;
    final String val$b;
    final Context val$c;
    final String val$d;
    final String val$e;

    d$a(d loader, c pluginDownloadConfig, String pluginMd5, Context context, String downloadUrl, String filePath) {
        this.this$0 = loader;
        this.val$a = pluginDownloadConfig;
        this.val$b = pluginMd5;
        this.val$c = context;
        this.val$d = downloadUrl;
        this.val$e = filePath;
    }

    @Override
    public void run() {
        a.a.a.a.b.c.a_2 downloader = a.a.a.a.b.c.a_2.a();
        downloader.a(new d$a$a(this, System.currentTimeMillis(), downloader));
        downloader.a(this.val$d, this.val$e, this.val$b);
    }
}
