/*
 * Runs one plugin update under Robolectric from the command line. It gives the application context
 * to com.tencent.ysdk.shell.framework.d.m().a and builds a c from system properties. It then runs
 * the update through PluginUpdateTest.update, so any scheduled download has finished, and prints
 * the stored sp_download_plugin preferences.
 */
package com.tencent.ysdk.shell.framework.i;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start of the plugin update (README): does the YSDK shell's part, building the download
 * config from -Dplugin.* values on the command line, and prints what the update did.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateStart {

    @Test
    public void start() throws Exception {
        // Routes Android log output to stdout so the update's log lines show in the console.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        com.tencent.ysdk.shell.framework.d.m().a(context);
        // Unset properties fall back to download on, maximum host 200, minimum host 0, plugin
        // version 1 and delay bound 1000; url and md5 have no default and stay null.
        c config = new c(Boolean.parseBoolean(System.getProperty("plugin.download", "true")),
                System.getProperty("plugin.url"), Integer.getInteger("plugin.maxHost", 200),
                Integer.getInteger("plugin.minHost", 0), System.getProperty("plugin.md5"),
                Integer.getInteger("plugin.version", 1), Integer.getInteger("plugin.delay", 1000));
        PluginUpdateTest.update(context, config);
        System.out.println("sp_download_plugin: " + context.getSharedPreferences("sp_download_plugin", 0).getAll());
    }
}
