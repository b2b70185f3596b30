/* Stand-in for YSDK's plugin framework: a plugin file's record, kept in SharedPreferences. */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.SharedPreferences;

public class PluginFileInfo {
    int maxHostVersion;
    int minHostVersion;
    String pluginMd5;
    String filePath;
    int pluginVersion;
    String downloadUrl;
    boolean preload;

    public int getVersionCode() {
        return pluginVersion;
    }

    public int getMaxHostVersion() {
        return maxHostVersion;
    }

    public int getMinHostVersion() {
        return minHostVersion;
    }

    public boolean isHasPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void writeToSp(SharedPreferences sp) {
        sp.edit().putInt("maxHostVersion", maxHostVersion).putInt("minHostVersion", minHostVersion)
                .putString("pluginMd5", pluginMd5).putString("filePath", filePath)
                .putInt("pluginVersion", pluginVersion).putString("downloadUrl", downloadUrl)
                .putBoolean("preload", preload).commit();
    }

    /** This record read back from sp, or null when none was written there. */
    public PluginFileInfo readFromSp(SharedPreferences sp) {
        if (!sp.contains("pluginVersion")) {
            return null;
        }
        maxHostVersion = sp.getInt("maxHostVersion", 0);
        minHostVersion = sp.getInt("minHostVersion", 0);
        pluginMd5 = sp.getString("pluginMd5", null);
        filePath = sp.getString("filePath", null);
        pluginVersion = sp.getInt("pluginVersion", 0);
        downloadUrl = sp.getString("downloadUrl", null);
        preload = sp.getBoolean("preload", false);
        return this;
    }
}
