/*
 * Stand-in for YSDK's downloader: downloads a url (file: urls too) to a path, checks its md5
 * and tells each registered listener, b on success, a on failure.
 */
package a.a.a.a.b.c;

import com.tencent.ysdk.framework.dynamic.manager.PluginManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {

    public interface c {
        void a(b result);

        void b(b result);
    }

    /** A download's result: its md5 in c, its file path in e. */
    public static class b {
        public String c;
        public String e;
    }

    private static final a_2 INSTANCE = new a_2();
    private final List<c> listeners = new CopyOnWriteArrayList<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(c listener) {
        listeners.add(listener);
    }

    public void b(c listener) {
        listeners.remove(listener);
    }

    public void a(String url, String path, String md5) {
        b result = new b();
        result.c = md5;
        result.e = path;
        File file = new File(path);
        boolean ok;
        try (InputStream in = new URL(url).openStream()) {
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ok = md5.equalsIgnoreCase(PluginManager.md5(file));
        } catch (IOException e) {
            ok = false;
        }
        if (!ok) {
            file.delete();
        }
        for (c listener : listeners) {
            if (ok) {
                listener.b(result);
            } else {
                listener.a(result);
            }
        }
    }
}
