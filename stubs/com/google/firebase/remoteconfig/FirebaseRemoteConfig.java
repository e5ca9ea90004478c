// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (pre-v20 API). The values are the
// defaults from an XML resource (<defaultsMap><entry><key/><value/></entry>...). There is no
// backend: fetch() succeeds with no values.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();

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
    }

    public synchronized void setDefaults(int resourceId) {
        defaults.clear();
        try (XmlResourceParser xml = context.getResources().getXml(resourceId)) {
            String key = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("key".equals(xml.getName())) {
                    key = xml.nextText();
                } else if ("value".equals(xml.getName())) {
                    defaults.put(key, xml.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad defaults XML", e);
        }
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value != null ? value : "";
    }

    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The cache expiration is ignored and nothing is fetched, so the task always succeeds; in the
     * library, fetch contacts the backend, and its task can fail, for example when requests are
     * throttled.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>();
    }

    /** Makes the fetched values active: there are none, so the defaults stay. */
    public void activateFetched() {
    }
}
