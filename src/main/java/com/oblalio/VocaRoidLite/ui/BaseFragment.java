/*
 * Binds each fragment to its BaseActivity host when attached, copies the host's realm reference
 * and refreshes it once the host's onCreate has run. It also opts into the options menu, so
 * subclasses can add menu items.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import io.realm.Realm;

/**
 * Base for the app's fragments. It must be hosted by a BaseActivity, whose Realm it shares, and
 * it takes part in the options menu.
 */
public class BaseFragment extends Fragment {
    /** The host activity, set in onAttach. */
    public BaseActivity baseActivity;
    /** The host activity's Realm. */
    public Realm realm;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any other kind of activity hosts the fragment.
        baseActivity = (BaseActivity) context;
        // Only the reference is copied; the host keeps ownership, and on a restore the value may
        // still be null at this point.
        realm = baseActivity.realm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored fragment is attached before the activity opens its Realm in onCreate.
        realm = baseActivity.realm;
    }
}
