// Plain stand-in for the Crashlytics kit (no reporting here): keeps logs and values in memory and writes them to the log.
package com.crashlytics.android;

import android.util.Log;
import io.fabric.sdk.android.Kit;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Crashlytics extends Kit {
    public static final List<String> logs = new CopyOnWriteArrayList<>();
    public static final Map<String, String> values = new ConcurrentHashMap<>();

    public static void log(String msg) {
        logs.add(msg);
        Log.i("Crashlytics", msg);
    }

    public static void setString(String key, String value) {
        values.put(key, value);
        Log.i("Crashlytics", key + " = " + value);
    }
}
