package com.oblalio.VocaRoidLite.ui.preference;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.util.StorageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the settings/backup/pronunciation tests. */
public final class PrefsTestSupport {
    private PrefsTestSupport() {
    }

    /**
     * StorageUtils fixes its folders once per JVM from the external storage of that moment, while
     * Robolectric gives every test a new one: point this test's external storage back at the
     * folder StorageUtils uses (as on a device, where it never moves) and empty the app's folder.
     */
    public static void fixExternalStorage() {
        File root = new File(StorageUtils.rootDir);
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        delete(root);
        root.getParentFile().mkdirs();
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks finish on their own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    public static VocaPreferenceActivity openPreferences(String tag) {
        VocaPreferenceActivity a = Robolectric.buildActivity(VocaPreferenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VocaPreferenceActivity.class).putExtra("TAG", tag))
                .setup().get();
        idle();
        return a;
    }

    public static RecyclerView list(VocaPreferenceActivity a) {
        return ((PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.contents)).getListView();
    }

    /** Title of each row in order. */
    public static List<String> rows(RecyclerView list) {
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i)));
        }
        return out;
    }

    private static String text(View row) {
        // A category row is a bare TextView.
        TextView title = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(android.R.id.title);
        return title == null ? "" : title.getText().toString();
    }

    public static View row(RecyclerView list, String title) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(list));
    }

    /** The status text a TopazPreference row shows on its right. */
    public static String status(RecyclerView list, String title) {
        return ((TextView) row(list, title).findViewById(R.id.topaz_status)).getText().toString();
    }

    public static void tap(RecyclerView list, String title) {
        row(list, title).performClick();
        idle();
    }

    public static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps item `which` of the latest list dialog (single or multi choice). */
    public static void choose(int which) {
        ListView lv = dialog().getListView();
        lv.performItemClick(lv.getAdapter().getView(which, null, lv), which, which);
        idle();
    }

    public static void button(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    public static int note(String name, String... wordBalemMean) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        int id = RealmHelper.insertNote(realm, name);
        for (int i = 0; i < wordBalemMean.length; i += 3) {
            RealmHelper.insertWord(realm, id, wordBalemMean[i], wordBalemMean[i + 1], wordBalemMean[i + 2]);
        }
        realm.commitTransaction();
        realm.close();
        return id;
    }

    public static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
