// Stand-in for B4A's File keyword: folders, existence, deletion, streams; "AssetsDir" reads the app's assets.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() { return ASSETS; }
    public static String getDirInternal() { return BA.applicationContext.getFilesDir().toString(); }
    public static String getDirInternalCache() { return BA.applicationContext.getCacheDir().toString(); }

    public static String Combine(String dir, String name) { return new java.io.File(dir, name).toString(); }
    /**
     * With AssetsDir this checks an ordinary file path, so assets are not found, unlike B4A, where
     * Exists also finds files in the assets.
     */
    public static boolean Exists(String dir, String name) { return new java.io.File(dir, name).exists(); }
    public static boolean Delete(String dir, String name) { return new java.io.File(dir, name).delete(); }

    public static InputStream OpenInput(String dir, String name) throws IOException {
        return ASSETS.equals(dir) ? BA.applicationContext.getAssets().open(name) : new FileInputStream(new java.io.File(dir, name));
    }
    public static OutputStream OpenOutput(String dir, String name, boolean append) throws IOException {
        return new FileOutputStream(new java.io.File(dir, name), append);
    }

    /** Maps are stored as properties text (keys and values are strings). */
    public static anywheresoftware.b4a.objects.collections.Map ReadMap(String dir, String name) throws IOException {
        Properties p = new Properties();
        try (InputStream in = OpenInput(dir, name)) {
            p.load(in);
        }
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        for (String k : p.stringPropertyNames()) m.Put(k, p.getProperty(k));
        return m;
    }
    public static void WriteMap(String dir, String name, anywheresoftware.b4a.objects.collections.Map map) throws IOException {
        Properties p = new Properties();
        for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        try (OutputStream out = OpenOutput(dir, name, false)) {
            p.store(out, null);
        }
    }
}
