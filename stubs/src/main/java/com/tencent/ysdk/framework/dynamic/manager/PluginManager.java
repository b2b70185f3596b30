/*
 * Stand-in for YSDK's plugin framework: plugin folders are <files>/ysdk_plugin/<version>/<type>;
 * a plugin loads when its file is there and its md5 matches, and is then the loaded one.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();
    private LoadedPluginInfo loaded;

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public static String getPluginBaseDir(Context context) {
        return new File(context.getFilesDir(), "ysdk_plugin").getPath();
    }

    public static String makePluginDir(int version, String type) {
        Context context = com.tencent.ysdk.shell.framework.d.m().g();
        return getPluginBaseDir(context) + File.separator + version + File.separator + type;
    }

    public LoadedPluginInfo getLoadedPluginInfo() {
        return loaded;
    }

    public boolean loadPlugin(Context context, PluginFileInfo info, boolean preload) {
        File file = new File(info.filePath);
        if (!file.isFile() || !info.pluginMd5.equalsIgnoreCase(md5(file))) {
            return false;
        }
        loaded = new LoadedPluginInfo(info);
        return true;
    }

    /** The md5 of a file in hex, or "" when it can't be read. */
    public static String md5(File file) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
