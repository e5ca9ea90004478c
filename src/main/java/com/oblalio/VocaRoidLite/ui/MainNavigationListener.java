/*
 * Maps bottom navigation items to MainActivity fragment indexes: action_two to 1, action_three to
 * 2, action_four to 3, and any other item id to 0.
 */
package com.oblalio.VocaRoidLite.ui;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import com.oblalio.VocaRoidLite.R;

final class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final MainActivity activity;

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = this.activity;
        switch (item.getItemId()) {
            case R.id.action_four:
                activity.setFragment(3);
                break;
            case R.id.action_three:
                activity.setFragment(2);
                break;
            case R.id.action_two:
                activity.setFragment(1);
                break;
            default:
                activity.setFragment(0);
                break;
        }
        // Returning true marks the tapped item as selected in the BottomNavigationView.
        return true;
    }

    MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
