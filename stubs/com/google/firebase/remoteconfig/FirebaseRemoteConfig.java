// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (pre-v20 API). The defaults come
// from an XML resource (<defaultsMap><entry><key/><value/></entry>...) read through the
// application's Resources. There is no backend: fetch() completes successfully with an empty
// set, so once activated the defaults still answer.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(int resourceId) {
        Map<String, String> map = new HashMap<>();
        try {
            XmlResourceParser xml = context.getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        if (key != null && value != null) {
                            map.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = xml.getText();
                    } else if ("value".equals(tag)) {
                        value = xml.getText();
                    }
                }
                event = xml.next();
            }
            xml.close();
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file", e);
        }
        defaults = map;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return DEFAULT_VALUE_FOR_STRING;
    }

    public synchronized long getLong(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        if (value == null) {
            return DEFAULT_VALUE_FOR_LONG;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    /** No backend answers here: the fetch succeeds and brings an empty set of values. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<>();
        return Tasks.forResult(null);
    }

    /** Makes the last fetched set the active one; false when nothing was fetched since. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }
}
