/* Stand-in for YSDK's plugin framework: builds a PluginFileInfo. */
package com.tencent.ysdk.framework.dynamic.manager;

public class PluginFileInfoBuilder {
    private final PluginFileInfo info = new PluginFileInfo();

    public PluginFileInfoBuilder setMaxHostVersion(int v) {
        info.maxHostVersion = v;
        return this;
    }

    public PluginFileInfoBuilder setMinHostVersion(int v) {
        info.minHostVersion = v;
        return this;
    }

    public PluginFileInfoBuilder setPluginMd5(String md5) {
        info.pluginMd5 = md5;
        return this;
    }

    public PluginFileInfoBuilder setFilePath(String path) {
        info.filePath = path;
        return this;
    }

    public PluginFileInfoBuilder setPluginVersion(int v) {
        info.pluginVersion = v;
        return this;
    }

    public PluginFileInfoBuilder setDownloadUrl(String url) {
        info.downloadUrl = url;
        return this;
    }

    public PluginFileInfo build() {
        return info;
    }
}
