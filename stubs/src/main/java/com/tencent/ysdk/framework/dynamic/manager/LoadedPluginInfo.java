package com.tencent.ysdk.framework.dynamic.manager;

/** Stand-in for YSDK's plugin framework: the plugin that is loaded. */
public class LoadedPluginInfo {
    private final PluginFileInfo pluginFileInfo;

    LoadedPluginInfo(PluginFileInfo pluginFileInfo) {
        this.pluginFileInfo = pluginFileInfo;
    }

    public PluginFileInfo getPluginFileInfo() {
        return pluginFileInfo;
    }
}
