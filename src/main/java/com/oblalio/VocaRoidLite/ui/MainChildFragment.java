/*
 * Base for fragments hosted by MainActivity: onCreate casts the host activity into mainActivity,
 * and each subclass must supply handleBackPressed.
 */
package com.oblalio.VocaRoidLite.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class MainChildFragment extends BaseFragment {

    MainActivity mainActivity;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
    }

    public abstract boolean handleBackPressed();
}
