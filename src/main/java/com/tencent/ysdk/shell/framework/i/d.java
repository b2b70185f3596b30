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

    private static d a_5;

    private d() {}

    private PluginFileInfo a(Context context, c pluginDownloadConfig, String filePath) {
        PluginFileInfo pluginFileInfo = new PluginFileInfoBuilder().setMaxHostVersion(pluginDownloadConfig.c()).setMinHostVersion(pluginDownloadConfig.d()).setPluginMd5(pluginDownloadConfig.e()).setFilePath(filePath).setPluginVersion(pluginDownloadConfig.f()).setDownloadUrl(pluginDownloadConfig.b()).build();
        pluginFileInfo.writeToSp(context.getSharedPreferences("sp_download_plugin", 0));
        return pluginFileInfo;
    }

    static PluginFileInfo access$2000(d loader, Context context, c pluginDownloadConfig, String filePath) {
        return loader.a(context, pluginDownloadConfig, filePath);
    }

    public static d a() {
        if (a_5 == null) {
            synchronized (d.class) {
                a_5 = new d();
            }
        }
        return a_5;
    }

    private String a(int pluginVersion) {
        return PluginManager.makePluginDir(pluginVersion, "apk") + File.separator + "base.apk";
    }

    // Deletes every plugin directory except those of the two given versions.
    private void a(int loadedVersion, int downloadedVersion) {
        Logger.d("YSDK_PLUGIN", "clearPlugins start");
        String pluginBaseDir = PluginManager.getPluginBaseDir(com.tencent.ysdk.shell.framework.d.m().g());
        Logger.d("YSDK_PLUGIN", "clearPlugins: path=" + pluginBaseDir);
        File file = new File(pluginBaseDir);
        if (!file.exists()) {
            return;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File child : listFiles) {
            String name = child.getName();
            Logger.d("YSDK_PLUGIN", "clearPlugins: dirName=" + name);
            if (!name.equals(String.valueOf(loadedVersion)) && !name.equals(String.valueOf(downloadedVersion))) {
                Logger.d("YSDK_PLUGIN", "delete plugins: " + name);
                a(child);
            }
        }
    }

    private void a(long loadTime) {
        Map hashMap = new HashMap();
        hashMap.put("loadResult", String.valueOf(0));
        hashMap.put("loadTime", String.valueOf(loadTime));
        hashMap.put("isPreload", String.valueOf(true));
        hashMap.put("errorCode", String.valueOf(0));
        DynamicInnerApi.reportApiEventWithDeviceInfo("YSDK_PLUGIN_LOAD", 0, "loadSuccess", hashMap);
    }

    private void a(Context context) {
        int loadedVersion;
        int downloadedVersion;
        PluginFileInfo readDownloadInfo = b(context);
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        if (loadedPluginInfo != null) {
            loadedVersion = loadedPluginInfo.getPluginFileInfo().getVersionCode();
        } else {
            loadedVersion = 0;
        }
        if (readDownloadInfo != null) {
            downloadedVersion = readDownloadInfo.getVersionCode();
        } else {
            downloadedVersion = 0;
        }
        a(loadedVersion, downloadedVersion);
    }

    static void access$2100(d loader, Context context) {
        loader.a(context);
    }

    private void a(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else {
            File[] listFiles2 = file.listFiles();
            if (listFiles2 == null) {
                return;
            }
            for (File child : listFiles2) {
                a(child);
            }
        }
        file.delete();
    }

    private boolean a(Context context, c pluginDownloadConfig, PluginFileInfo pluginFileInfo) {
        if (pluginFileInfo == null) {
            return false;
        }
        if (!a(pluginFileInfo)) {
            return false;
        }
        return pluginFileInfo.getVersionCode() >= pluginDownloadConfig.f();
    }

    private boolean a(@NonNull PluginFileInfo pluginFileInfo) {
        return a_2.a(pluginFileInfo.getMaxHostVersion(), pluginFileInfo.getMinHostVersion());
    }

    public static PluginFileInfo b(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_download_plugin", 0);
        return new PluginFileInfo().readFromSp(sharedPreferences);
    }

    public void a(Context context, PluginFileInfo pluginFileInfo) {
        Logger.d("YSDK_PLUGIN", "load odex false");
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        if (loadedPluginInfo == null || pluginFileInfo.getVersionCode() != loadedPluginInfo.getPluginFileInfo().getVersionCode()) {
            long currentTimeMillis = System.currentTimeMillis();
            if (PluginManager.getInstance().loadPlugin(context, pluginFileInfo, true)) {
                Logger.d("YSDK_PLUGIN", "preLoadPlugin: success:" + pluginFileInfo.getVersionCode());
                pluginFileInfo.setPreload(true);
                pluginFileInfo.writeToSp(context.getSharedPreferences("sp_preload_plugin", 0));
                pluginFileInfo.writeToSp(context.getSharedPreferences("sp_download_plugin", 0));
                a(System.currentTimeMillis() - currentTimeMillis);
            }
            return;
        }
        Logger.d("YSDK_PLUGIN", "版本相同,不做预加载");
    }

    public void a(Context context, @NonNull c pluginDownloadConfig) {
        PluginFileInfo readDownloadInfo = b(context);
        if (readDownloadInfo != null) {
            Logger.d("YSDK_PLUGIN", "localDownloadInfo not null");
            a(context);
            if (a(context, pluginDownloadConfig, readDownloadInfo)) {
                Logger.d("YSDK_PLUGIN", "plugin had downloaded " + readDownloadInfo.isHasPreload());
                if (!readDownloadInfo.isHasPreload()) {
                    a(context, readDownloadInfo);
                    return;
                }
                return;
            }
        }
        String downloadUrl = pluginDownloadConfig.b();
        String pluginMd5 = pluginDownloadConfig.e();
        Logger.d("YSDK_PLUGIN", "startDownload: downloadUrl" + downloadUrl);
        Logger.d("YSDK_PLUGIN", "startDownload: md5" + pluginMd5);
        String baseApkPath = a(pluginDownloadConfig.f());
        int randomTime = f.a(0, pluginDownloadConfig.g());
        Logger.d("YSDK_PLUGIN", "startDownload: randomTime=" + randomTime);
        if (!pluginDownloadConfig.a()) {
            return;
        }
        // Start the download after the random delay.
        a.a.a.a.b.f.a_2.a().b(new d$a(this, pluginDownloadConfig, pluginMd5, context, downloadUrl, baseApkPath), randomTime);
    }
}
