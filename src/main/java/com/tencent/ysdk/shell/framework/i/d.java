/*
 * Manages a downloadable plugin APK: for each download config it either reuses the plugin recorded
 * in the "sp_download_plugin" preferences or schedules a delayed download, then preloads the
 * result through PluginManager and prunes old plugin directories. The entry point is a(Context,
 * c). It reads the stored record with b and clears directories other than the loaded and stored
 * versions. If the record fits the host and is at least the configured version, it only preloads
 * when that has not been done yet. Otherwise a DownloadTask goes to a scheduler, and its
 * DownloadListener saves, preloads and prunes on success.
 */
package com.tencent.ysdk.shell.framework.i;

import a.a.a.a.b.h.f;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfoBuilder;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class d {

    /**
     * Lazily created shared instance handed out by a().
     */
    private static d instance;

    private d() {}

    /**
     * Builds the record for a finished download from the config's getters and the file path
     * reported by the downloader, then persists it so the next a(Context, c) call finds it through
     * b. The preload flag is not set here; a(Context, PluginFileInfo) sets it only after a
     * successful load.
     */
    private PluginFileInfo saveDownloadInfo(Context context, c pluginDownloadConfig, String filePath) {
        PluginFileInfo pluginFileInfo = new PluginFileInfoBuilder().setMaxHostVersion(pluginDownloadConfig.c()).setMinHostVersion(pluginDownloadConfig.d()).setPluginMd5(pluginDownloadConfig.e()).setFilePath(filePath).setPluginVersion(pluginDownloadConfig.f()).setDownloadUrl(pluginDownloadConfig.b()).build();
        pluginFileInfo.writeToSp(context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE));
        return pluginFileInfo;
    }

    /**
     * Creates the instance on the first call; the lock is taken only while instance is still null.
     */
    public static d a() {
        if (instance == null) {
            synchronized (d.class) {
                instance = new d();
            }
        }
        return instance;
    }

    /**
     * The file is always named base.apk, inside the directory PluginManager.makePluginDir gives
     * for this version and "apk", so each version gets its own directory.
     */
    private String getPluginApkPath(int pluginVersion) {
        return PluginManager.makePluginDir(pluginVersion, "apk") + File.separator + "base.apk";
    }

    // Deletes every plugin directory except those of the two given versions.
    private void clearPlugins(int loadedVersion, int downloadedVersion) {
        Logger.d("YSDK_PLUGIN", "clearPlugins start");
        // The children of this base directory are matched below by name against decimal version
        // strings.
        String pluginBaseDir = PluginManager.getPluginBaseDir(com.tencent.ysdk.shell.framework.d.m().g());
        Logger.d("YSDK_PLUGIN", "clearPlugins: path=" + pluginBaseDir);
        File file = new File(pluginBaseDir);
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        // File.listFiles returns null when the path is not a directory or cannot be read; nothing
        // is deleted then.
        if (listFiles == null) {
            return;
        }
        for (File child : listFiles) {
            String name = child.getName();
            Logger.d("YSDK_PLUGIN", "clearPlugins: dirName=" + name);
            // Example: loaded version 12 and stored version 13 keep "12" and "13" and delete "11"
            // or any other name. With nothing loaded and nothing stored, both versions are 0, so
            // everything except a child named "0" is deleted.
            if (!name.equals(String.valueOf(loadedVersion)) && !name.equals(String.valueOf(downloadedVersion))) {
                Logger.d("YSDK_PLUGIN", "delete plugins: " + name);
                deleteFile(child);
            }
        }
    }

    /**
     * Reports a preload with fixed success values (result 0, error code 0, isPreload true) plus
     * the measured load time in milliseconds.
     */
    private void reportPreloadSuccess(long loadTime) {
        Map hashMap = new HashMap();
        hashMap.put("loadResult", String.valueOf(0));
        hashMap.put("loadTime", String.valueOf(loadTime));
        hashMap.put("isPreload", String.valueOf(true));
        hashMap.put("errorCode", String.valueOf(0));
        DynamicInnerApi.reportApiEventWithDeviceInfo("YSDK_PLUGIN_LOAD", 0, "loadSuccess", hashMap);
    }

    /**
     * Each version falls back to 0 when nothing is loaded or no record is stored, so only
     * directories named after real versions are kept.
     */
    private void clearOtherPlugins(Context context) {
        int loadedVersion;
        int downloadedVersion;
        PluginFileInfo localDownloadInfo = b(context);
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        if (loadedPluginInfo != null) {
            loadedVersion = loadedPluginInfo.getPluginFileInfo().getVersionCode();
        } else {
            loadedVersion = 0;
        }
        if (localDownloadInfo != null) {
            downloadedVersion = localDownloadInfo.getVersionCode();
        } else {
            downloadedVersion = 0;
        }
        clearPlugins(loadedVersion, downloadedVersion);
    }

    /**
     * Deletes recursively. Files go directly; a directory is emptied child by child before the
     * final delete, because File.delete does not remove a non-empty directory.
     */
    private void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            File[] listFiles = file.listFiles();
            // When a directory cannot be listed, it and its contents are left in place.
            if (listFiles == null) {
                return;
            }
            for (File child : listFiles) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * A stored record is usable only when it exists, HostVersion.fits accepts its max/min host
     * range, and its version is not below the config's f(). For example, stored 13 with config 12
     * is reused, while stored 12 with config 13 leads to a new download.
     */
    private boolean isDownloadedPluginUsable(Context context, c pluginDownloadConfig, PluginFileInfo pluginFileInfo) {
        if (pluginFileInfo == null) {
            return false;
        }
        if (!fitsHostVersion(pluginFileInfo)) {
            return false;
        }
        return pluginFileInfo.getVersionCode() >= pluginDownloadConfig.f();
    }

    private boolean fitsHostVersion(@NonNull PluginFileInfo pluginFileInfo) {
        return HostVersion.fits(pluginFileInfo.getMaxHostVersion(), pluginFileInfo.getMinHostVersion());
    }

    /**
     * Static read of the download record, so callers without the instance can check what is
     * stored.
     */
    public static PluginFileInfo b(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE);
        return new PluginFileInfo().readFromSp(sharedPreferences);
    }

    /**
     * Preloads the given plugin unless PluginManager already has the same version loaded, in which
     * case it only logs. On a successful loadPlugin it sets the preload flag and writes the record
     * to both preference files, so a later a(Context, c) sees isHasPreload and does not preload
     * again. On failure nothing is written, and the next config call retries.
     */
    public void a(Context context, PluginFileInfo pluginFileInfo) {
        Logger.d("YSDK_PLUGIN", "load odex false");
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        if (loadedPluginInfo == null || pluginFileInfo.getVersionCode() != loadedPluginInfo.getPluginFileInfo().getVersionCode()) {
            long currentTimeMillis = System.currentTimeMillis();
            if (PluginManager.getInstance().loadPlugin(context, pluginFileInfo, true)) {
                Logger.d("YSDK_PLUGIN", "preLoadPlugin: success:" + pluginFileInfo.getVersionCode());
                pluginFileInfo.setPreload(true);
                pluginFileInfo.writeToSp(context.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE));
                pluginFileInfo.writeToSp(context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE));
                reportPreloadSuccess(System.currentTimeMillis() - currentTimeMillis);
            }
            return;
        }
        Logger.d("YSDK_PLUGIN", "版本相同,不做预加载");
    }

    /**
     * Decides between reusing the stored plugin and downloading the configured one.
     */
    public void a(Context context, @NonNull c pluginDownloadConfig) {
        PluginFileInfo localDownloadInfo = b(context);
        if (localDownloadInfo != null) {
            Logger.d("YSDK_PLUGIN", "localDownloadInfo not null");
            // Pruning runs before the usability check, so the stored version's directory survives
            // here even when a newer one is about to be downloaded.
            clearOtherPlugins(context);
            if (isDownloadedPluginUsable(context, pluginDownloadConfig, localDownloadInfo)) {
                Logger.d("YSDK_PLUGIN", "plugin had downloaded " + localDownloadInfo.isHasPreload());
                // A usable record that is already preloaded needs no further work, so neither a
                // preload nor a download happens.
                if (!localDownloadInfo.isHasPreload()) {
                    a(context, localDownloadInfo);
                    return;
                }
                return;
            }
        }
        String downloadUrl = pluginDownloadConfig.b();
        String pluginMd5 = pluginDownloadConfig.e();
        Logger.d("YSDK_PLUGIN", "startDownload: downloadUrl" + downloadUrl);
        Logger.d("YSDK_PLUGIN", "startDownload: md5" + pluginMd5);
        // The target path is for the configured version, so the old version's files stay until
        // pruning after a successful download.
        String baseApkPath = getPluginApkPath(pluginDownloadConfig.f());
        // The delay comes from f.a with bounds 0 and the config's g() and is passed unchanged to
        // the scheduler below.
        int randomTime = f.a(0, pluginDownloadConfig.g());
        Logger.d("YSDK_PLUGIN", "startDownload: randomTime=" + randomTime);
        // When the config's a() is false, nothing is scheduled, even though the path and delay
        // were already computed.
        if (!pluginDownloadConfig.a()) {
            return;
        }
        // Start the download after the random delay.
        a.a.a.a.b.f.a_2.a().b(new DownloadTask(this, pluginDownloadConfig, pluginMd5, context, downloadUrl, baseApkPath), randomTime);
    }

    /**
     * The plugin download task that d schedules.
     */
    private static class DownloadTask implements Runnable {
        /**
         * The fields capture everything the download needs, because run() executes later on the
         * scheduler.
         */
        final d loader;
        final c pluginDownloadConfig;
        final String pluginMd5;
        final Context context;
        final String downloadUrl;
        final String filePath;

        DownloadTask(d loader, c pluginDownloadConfig, String pluginMd5, Context context, String downloadUrl, String filePath) {
            this.loader = loader;
            this.pluginDownloadConfig = pluginDownloadConfig;
            this.pluginMd5 = pluginMd5;
            this.context = context;
            this.downloadUrl = downloadUrl;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            // The listener is registered before the download starts so its callbacks are not
            // missed. Its start time is taken here, so the reported cost excludes the random
            // delay.
            a.a.a.a.b.c.a_2 downloader = a.a.a.a.b.c.a_2.a();
            downloader.a(new DownloadListener(this, System.currentTimeMillis(), downloader));
            downloader.a(this.downloadUrl, this.filePath, this.pluginMd5);
        }
    }

    private static class DownloadListener implements a.a.a.a.b.c.a_2.c {
        final DownloadTask downloadTask;
        final long startTime;
        final a.a.a.a.b.c.a_2 downloader;

        DownloadListener(DownloadTask downloadTask, long startTime, a.a.a.a.b.c.a_2 downloader) {
            this.downloadTask = downloadTask;
            this.startTime = startTime;
            this.downloader = downloader;
        }

        @Override
        public void a(a.a.a.a.b.c.a_2.b result) {
            // Callbacks are matched to this task by comparing result.c with the expected md5.
            // Results for other downloads are ignored, and the listener stays registered for them.
            if (!result.c.equals(this.downloadTask.pluginMd5)) {
                return;
            }
            Logger.d("YSDK_PLUGIN", "onErr: " + result.c);
            Map hashMap = new HashMap();
            hashMap.put("costTime", String.valueOf(System.currentTimeMillis() - this.startTime));
            hashMap.put("plugin_ver", String.valueOf(this.downloadTask.pluginDownloadConfig.f()));
            DownloadReport.send(false, "DownloadFailed", hashMap);
            // The listener removes itself after a failure; no retry is scheduled here, so the next
            // a(Context, c) call starts over.
            this.downloader.b(this);
        }

        @Override
        public void b(a.a.a.a.b.c.a_2.b result) {
            if (!result.c.equals(this.downloadTask.pluginMd5)) {
                return;
            }
            Logger.d("YSDK_PLUGIN", "onSuccess: " + result.c);
            Map hashMap = new HashMap();
            hashMap.put("costTime", String.valueOf(System.currentTimeMillis() - this.startTime));
            hashMap.put("plugin_ver", String.valueOf(this.downloadTask.pluginDownloadConfig.f()));
            DownloadReport.send(true, "DownloadSuccess", hashMap);
            // result.e is taken as the downloaded file's path and stored in the new record.
            PluginFileInfo pluginFileInfo = this.downloadTask.loader.saveDownloadInfo(this.downloadTask.context, this.downloadTask.pluginDownloadConfig, result.e);
            this.downloadTask.loader.a(this.downloadTask.context, pluginFileInfo);
            this.downloader.b(this);
            // Pruning runs after the preload, so the new version, now both loaded and stored,
            // keeps its directory while older ones are removed.
            this.downloadTask.loader.clearOtherPlugins(this.downloadTask.context);
        }
    }
}
