/*
 * Tests the plugin update against a small local file served through a file: url. Each test checks
 * what is recorded in preferences, what is loaded, which plugin folders remain and which report
 * events are logged. Setup gives the shell the application context, writes the served file and
 * takes its md5. update runs the step and joins the download thread by name so the assertions see
 * its outcome. Report counts come from YSDK_REPORT log lines.
 */
package com.tencent.ysdk.shell.framework.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfoBuilder;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** The plugin update as the YSDK shell starts it. */
@RunWith(RobolectricTestRunner.class)
public class PluginUpdateTest {

    private Context context;
    private File plugin;
    private String md5;

    @Before
    public void shellWithAPluginToServe() throws Exception {
        context = RuntimeEnvironment.getApplication();
        com.tencent.ysdk.shell.framework.d.m().a(context);
        // The served file lives in the cache folder; a config must carry its md5 to match.
        plugin = new File(context.getCacheDir(), "served.apk");
        Files.write(plugin.toPath(), "plugin code".getBytes());
        md5 = PluginManager.md5(plugin);
    }

    /** Runs the update as the shell does and waits for the download it scheduled, if any. */
    static void update(Context context, c config) throws InterruptedException {
        d.a().a(context, config);
        // Joins every thread named THREAD_NAME that exists at this moment; when none exists, as
        // when downloading is off, it returns at once.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(a.a.a.a.b.f.a_2.THREAD_NAME)) {
                thread.join();
            }
        }
    }

    private int reports(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_REPORT")) {
            // The event must have a space on each side, so a name that is only part of a longer
            // word is not counted.
            count += item.msg.contains(" " + event + " ") ? 1 : 0;
        }
        return count;
    }

    private c config(int version, int maxHost, String served) {
        // Always enabled and served from the local file, with minimum host 50 and delay bound 20;
        // version, maximum host and md5 vary per test.
        return new c(true, "file://" + plugin.getPath(), maxHost, 50, served, version, 20);
    }

    @Test
    public void updateDownloadsRecordsPreloadsAndClearsOtherVersions() throws Exception {
        // A version 1 folder is made first so the test can check that the update removes folders
        // of other versions.
        File old = new File(PluginManager.getPluginBaseDir(context), "1");
        old.mkdirs();
        update(context, config(3, 200, md5));

        // After one update to version 3, the record, the preload record, the loaded plugin and the
        // base.apk file all name version 3, with exactly one download and one load reported.
        PluginFileInfo recorded = d.b(context);
        assertEquals(3, recorded.getVersionCode());
        assertTrue(recorded.isHasPreload());
        assertEquals(3, new PluginFileInfo().readFromSp(context.getSharedPreferences("sp_preload_plugin", 0)).getVersionCode());
        assertEquals(3, PluginManager.getInstance().getLoadedPluginInfo().getPluginFileInfo().getVersionCode());
        assertTrue(new File(PluginManager.makePluginDir(3, "apk"), "base.apk").isFile());
        assertFalse(old.exists());
        assertEquals(1, reports("DownloadSuccess"));
        assertEquals(1, reports("loadSuccess"));
    }

    @Test
    public void aFittingRecordIsPreloadedOnceElseDownloadedAnew() throws Exception {
        // Puts a matching version 4 file and record in place first, so the update can use them
        // without downloading.
        File apk = new File(PluginManager.makePluginDir(4, "apk"), "base.apk");
        apk.getParentFile().mkdirs();
        Files.copy(plugin.toPath(), apk.toPath());
        new PluginFileInfoBuilder().setPluginVersion(4).setMaxHostVersion(200).setMinHostVersion(50).setPluginMd5(md5)
                .setFilePath(apk.getPath()).build().writeToSp(context.getSharedPreferences("sp_download_plugin", 0));
        update(context, config(4, 200, md5));
        update(context, config(4, 200, md5));
        // Two identical updates give one load and no download: the fitting record is preloaded
        // only the first time.
        assertEquals(1, reports("loadSuccess"));
        assertEquals(0, reports("DownloadSuccess"));

        // Version 5 with maximum host 90 is downloaded and becomes the record, and the total of 2
        // downloads shows that the second identical update downloads again instead of preloading
        // that record.
        update(context, config(5, 90, md5));
        assertEquals(5, d.b(context).getVersionCode());
        update(context, config(5, 90, md5));
        assertEquals(2, reports("DownloadSuccess"));
    }

    @Test
    public void failedOrDisabledDownloadsRecordNothing() throws Exception {
        // A wrong md5 and then a missing source file each report one failure, and no record is
        // written.
        update(context, config(6, 200, "0123456789abcdef0123456789abcdef"));
        plugin.delete();
        update(context, config(6, 200, md5));
        assertEquals(2, reports("DownloadFailed"));
        assertNull(d.b(context));

        // With downloading off no attempt is made, so the failure count stays at 2.
        update(context, new c(false, "file://" + plugin.getPath(), 200, 50, md5, 6, 20));
        assertEquals(2, reports("DownloadFailed"));
    }
}
