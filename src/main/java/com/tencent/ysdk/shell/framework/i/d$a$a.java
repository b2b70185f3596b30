package com.tencent.ysdk.shell.framework.i;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.libware.file.Logger;

import java.util.HashMap;
import java.util.Map;

class d$a$a implements a.a.a.a.b.c.a_2.c {
    final d$a this$1;
    final long val$a;
    final a.a.a.a.b.c.a_2 val$b;

    d$a$a(d$a downloadTask, long startTime, a.a.a.a.b.c.a_2 downloader) {
        this.this$1 = downloadTask;
        this.val$a = startTime;
        this.val$b = downloader;
    }

    @Override
    public void a(a.a.a.a.b.c.a_2.b result) {
        if (!result.c.equals(this.this$1.val$b)) {
            return;
        }
        Logger.d("YSDK_PLUGIN", "onErr: " + result.c);
        Map hashMap = new HashMap();
        hashMap.put("costTime", String.valueOf(System.currentTimeMillis() - this.val$a));
        hashMap.put("plugin_ver", String.valueOf(this.this$1.val$a.f()));
        e.a(false, "DownloadFailed", hashMap);
        this.val$b.b(this);
    }

    @Override
    public void b(a.a.a.a.b.c.a_2.b result) {
        if (!result.c.equals(this.this$1.val$b)) {
            return;
        }
        Logger.d("YSDK_PLUGIN", "onSuccess: " + result.c);
        Map hashMap = new HashMap();
        hashMap.put("costTime", String.valueOf(System.currentTimeMillis() - this.val$a));
        hashMap.put("plugin_ver", String.valueOf(this.this$1.val$a.f()));
        e.a(true, "DownloadSuccess", hashMap);
        PluginFileInfo pluginFileInfo = d.access$2000(this.this$1.this$0, this.this$1.val$c, this.this$1.val$a, result.e);
        this.this$1.this$0.a(this.this$1.val$c, pluginFileInfo);
        this.val$b.b(this);
        d.access$2100(this.this$1.this$0, this.this$1.val$c);
    }
}
