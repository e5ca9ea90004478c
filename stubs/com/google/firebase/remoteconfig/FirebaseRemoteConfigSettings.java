// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (pre-v20 API). Developer mode
// only changes fetch throttling, and there is no backend to fetch from.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
