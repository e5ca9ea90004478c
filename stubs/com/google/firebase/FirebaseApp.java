// Stand-in for Firebase's com.google.firebase.FirebaseApp (firebase-common): holds the
// application context that initializeApp is given.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        // Null before initializeApp; the library throws IllegalStateException instead.
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
