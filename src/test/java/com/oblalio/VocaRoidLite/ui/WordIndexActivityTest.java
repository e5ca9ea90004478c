package com.oblalio.VocaRoidLite.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class WordIndexActivityTest {

    static int seed(String name, String... wordMeans) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        int id = RealmHelper.insertNote(realm, name);
        for (int i = 0; i < wordMeans.length; i += 2) {
            RealmHelper.insertWord(realm, id, wordMeans[i], "", wordMeans[i + 1]);
        }
        realm.commitTransaction();
        realm.close();
        return id;
    }

    static ActivityController<WordIndexActivity> launch(int noteId) {
        Intent intent = new Intent().putExtra("NOTE_ID", noteId);
        ActivityController<WordIndexActivity> c = Robolectric.buildActivity(WordIndexActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return c;
    }

    static List<String> rows(WordIndexActivity a) {
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_wordindex_word)).getText().toString());
        }
        return out;
    }

    @Test
    public void smoke() {
        int id = seed("Day1", "apple", "사과", "pear", "배");
        WordIndexActivity a = launch(id).get();
        assertEquals("[apple, pear]", rows(a).toString());
    }
}
