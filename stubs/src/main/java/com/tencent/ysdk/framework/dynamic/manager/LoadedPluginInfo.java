/* Stand-in for YSDK's plugin framework: the plugin that is loaded. */
package com.tencent.ysdk.framework.dynamic.manager;

public class LoadedPluginInfo {
    private final PluginFileInfo pluginFileInfo;

    LoadedPluginInfo(PluginFileInfo pluginFileInfo) {
        this.pluginFileInfo = pluginFileInfo;
    }

    public PluginFileInfo getPluginFileInfo() {
        return pluginFileInfo;
    }
}
