package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblalio.VocaRoidLite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.oblalio.VocaRoidLite.ui.StudyTestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WordPlayActivityTest {
    private ActivityController<WordPlayActivity> controller;

    private WordPlayActivity open(int noteId) {
        controller = Robolectric.buildActivity(WordPlayActivity.class, intent(WordPlayActivity.class, noteId)).setup();
        idle();
        return controller.get();
    }

    @org.junit.Before
    public void fonts() {
        com.oblalio.VocaRoidLite.util.prefs.Prefs.setBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "CUSTOM_FONT", false);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void smoke() {
        int id = note("Day1", "apple", "사과", "pear", "배, 서양배", "plum", "자두");
        WordPlayActivity a = open(id);
        AlertDialog d = dialog();
        System.out.println("dialog " + d + " showing " + d.isShowing());
        System.out.println("seek text " + ((TextView) d.findViewById(R.id.dlg_seekbar_word)).getText());
        System.out.println("count " + a.countView);
        click(d, DialogInterface.BUTTON_POSITIVE);
        System.out.println("word " + a.wordText.getText() + " count " + (a.countView == null ? null : a.countView.getText()));
        System.out.println("delay " + a.delayMillis);
    }
}
