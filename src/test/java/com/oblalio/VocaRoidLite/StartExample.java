/*
 * Robolectric test that seeds the default Realm, launches MainActivity through the launcher intent
 * and dumps the first screen. It inserts two wordbooks with three words in one transaction, builds
 * the activity through setup and visible, and drains the main looper. It then prints the toolbar
 * title, the bottom-bar tabs and each visible wordbook row, and renders the decor view to a PNG.
 * Its only assertion is that the manifest has a launcher activity; everything else is printed for
 * reading.
 */
package com.oblalio.VocaRoidLite;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import io.realm.Realm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does (README: mvn -B test -Dtest=StartExample): MainActivity
 * from the manifest's launcher intent. Prints what the first screen shows and writes its picture
 * to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Two wordbooks, as a user would have made them, so the list has rows to show.
        Realm realm = Realm.getDefaultInstance();
        // The RealmHelper inserts run inside one transaction, and it is committed and the instance
        // closed before the activity is built, so the list reads stored data.
        realm.beginTransaction();
        // insertNote returns the new wordbook's id, which links the words below to it.
        int toeic = RealmHelper.insertNote(realm, "TOEIC verbs");
        RealmHelper.insertWord(realm, toeic, "run", "[rʌn]", "달리다, 운영하다");
        RealmHelper.insertWord(realm, toeic, "book", "[bʊk]", "책, 예약하다");
        int trip = RealmHelper.insertNote(realm, "Travel English");
        RealmHelper.insertWord(realm, trip, "ticket", "[ˈtɪkɪt]", "표, 승차권");
        realm.commitTransaction();
        realm.close();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        // setup runs create, start, post-create, resume and post-resume, and visible attaches the
        // window so the views get measured and laid out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().visible().get();
        // Runs main-thread work that is still queued before the screen is read.
        shadowOf(getMainLooper()).idle();

        System.out.println("Started: " + launcher.getComponent().getClassName());
        System.out.println("Toolbar title: " + activity.toolbar.getTitle());
        Menu bottom = ((BottomNavigationView) activity.findViewById(R.id.bottombar)).getMenu();
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < bottom.size(); i++) {
            // The separator goes before every title but the first, and the checked item is marked
            // " (selected)".
            tabs.append(i == 0 ? "" : " | ").append(bottom.getItem(i).getTitle())
                    .append(bottom.getItem(i).isChecked() ? " (selected)" : "");
        }
        System.out.println("Bottom bar: " + tabs);
        RecyclerView list = activity.findViewById(R.id.list);
        // getItemCount counts all wordbooks, while the loop below covers only the rows currently
        // laid out.
        System.out.println("Wordbooks: " + list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.tv_noteindex_row_name) + " - words: "
                    + text(row, R.id.tv_noteindex_row_cnt) + ", starred: " + text(row, R.id.tv_noteindex_row_star));
        }

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view; w360dp-h640dp at xhdpi (2x) gives at most
        // 720x1280 pixels. GraphicsMode NATIVE makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start.png");
        // mkdirs lets the test run when target does not exist yet; the quality argument of 100 has
        // no effect on lossless PNG.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ") written to "
                + png.getAbsolutePath());
    }

    /**
     * Expects the row to contain a TextView with that id; a missing view throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
