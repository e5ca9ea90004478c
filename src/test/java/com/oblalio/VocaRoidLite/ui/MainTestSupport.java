package com.oblalio.VocaRoidLite.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;
import server.VocaServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the main screen tests (tabs 0-2, the online detail, the web dictionary). */
final class MainTestSupport {
    private MainTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Loaders, tasks and the server run on real threads: run the main looper until it holds. */
    static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                if (condition.call()) return;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Adds a wordbook (it becomes first in the list) with word/meaning pairs; returns its id. */
    static int seed(String name, String... wordMeans) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        int id = RealmHelper.insertNote(realm, name);
        for (int i = 0; i < wordMeans.length; i += 2) {
            RealmHelper.insertWord(realm, id, wordMeans[i], "[" + wordMeans[i] + "]", wordMeans[i + 1]);
        }
        realm.commitTransaction();
        realm.close();
        return id;
    }

    /** The intent the launcher sends, resolved from the manifest. */
    static Intent launcherIntent() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> c =
                Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().visible();
        idle();
        return c;
    }

    static Fragment content(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONTENT");
    }

    static void clickTab(MainActivity a, int menuId) {
        BottomNavigationView bar = a.findViewById(R.id.bottombar);
        bar.findViewById(menuId).performClick();
        idle();
    }

    /** The text of view id in each row on screen of the list. */
    static List<String> rows(RecyclerView list, int id) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static List<String> wordbookRows(MainActivity a, int id) {
        return rows((RecyclerView) content(a).getView().findViewById(R.id.list), id);
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == View.VISIBLE && hasText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static android.support.v7.app.AlertDialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return (android.support.v7.app.AlertDialog) d;
    }

    /** Types name into the latest name dialog and presses its positive button. */
    static void answerNameDialog(String name) {
        android.support.v7.app.AlertDialog d = latestDialog();
        EditText input = find(d.getWindow().getDecorView(), EditText.class);
        input.setText(name);
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps item which of the latest list dialog. */
    static void chooseItem(int which) {
        latestDialog().getListView().performItemClick(null, which, which);
        idle();
    }

    static List<String> menuTitles(MainActivity a) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.toolbar.getMenu().size(); i++) {
            MenuItem item = a.toolbar.getMenu().getItem(i);
            if (item.isVisible()) out.add(item.getTitle().toString());
        }
        return out;
    }

    static void selectMenu(MainActivity a, String title) {
        for (int i = 0; i < a.toolbar.getMenu().size(); i++) {
            MenuItem item = a.toolbar.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** The backend stand-in on the port firebase.xml names; waits while another run holds it. */
    static VocaServer startServer() throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                return VocaServer.start(VocaServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }
}
