/*
 * Robolectric tests cover the screen and sound pages of the preference activity and the word-row
 * preview screen. Each test opens a page with openPreferences, taps a row by its title and picks
 * an entry. It then checks the stored preference, the row's status text, the toast and the visible
 * effect: the toast's gravity, the keep-screen-on flag, a restart of the main screen, the size of
 * words in rows, the font styler's typeface or the TTS rate. Setup provides the external storage
 * that the file tests use.
 */
package com.oblalio.VocaRoidLite.ui.preference;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.fontstyle.core.view.text.TextStyler;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.ui.MainActivity;
import com.oblalio.VocaRoidLite.ui.WordIndexActivity;
import com.oblalio.VocaRoidLite.ui.WordIndexSettingActivity;
import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen and sound settings (VocaPreferenceActivity TAG_SCREEN / TAG_SOUND) and the word-row preview. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSoundPreferenceTest {
    @Before public void setUp() {
        fixExternalStorage();
    }

    /**
     * True when the window's flags include FLAG_KEEP_SCREEN_ON; all other bits are masked out.
     */
    private static boolean keepsScreenOn(Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Asserts that the last started intent opens MainActivity with both NEW_TASK and CLEAR_TASK
     * set; other flags are masked out.
     */
    private static void assertRestartsMain(Activity a) {
        Intent restart = started(a);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test public void meaningToastPositionIsStoredAndShownThere() {
        VocaPreferenceActivity a = openPreferences("TAG_SCREEN");
        RecyclerView list = list(a);
        assertEquals("단어장 / 화면", a.getTitle());
        assertEquals("중앙", status(list, "의미 풍선 위치"));
        tap(list, "의미 풍선 위치");
        pick(0);
        // 1 is only the fallback for an unset key, so reading 0 shows the pick was stored.
        assertEquals(0, Prefs.getInt(app(), "MEAN_TOAST_POSITION", 1));
        assertEquals("상단", status(list, "의미 풍선 위치"));
        assertEquals("모든 화면의 의미 풍선 위치가 상단로 설정 했습니다.", toast());
        // The confirming toast itself is already drawn at the new top position.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
    }

    @Test public void screenAutoOffRestartsAndLetsTheScreenTurnOff() {
        VocaPreferenceActivity a = openPreferences("TAG_SCREEN");
        // The page keeps the screen on until auto-off is chosen.
        assertTrue(keepsScreenOn(a));
        RecyclerView list = list(a);
        assertEquals("해제", status(list, "자동 화면 꺼짐"));
        tap(list, "자동 화면 꺼짐");
        pick(0);
        assertTrue(Prefs.getBoolean(app(), "SCREEN_AUTO_OFF", false));
        assertEquals("자동꺼짐이 적용했습니다.", toast());
        assertRestartsMain(a);
        // A freshly opened page no longer sets the flag, so the stored choice is read when a
        // screen opens.
        assertFalse(keepsScreenOn(openPreferences("TAG_SCREEN")));
    }

    @Test public void wordTextSizeIsUsedByWordRows() {
        RecyclerView list = list(openPreferences("TAG_SCREEN"));
        tap(list, "글씨 크기");
        pick(4);
        // 2 is the fallback; entry 4 is the largest size listed.
        assertEquals(4, Prefs.getInt(app(), "WORD_SIZE_DEFAULT", 2));
        assertEquals("아주 크게", status(list, "글씨 크기"));
        assertEquals("아주 크게 설정 했습니다.", toast());

        WordIndexActivity words = open(WordIndexActivity.class, seed("Day1", "apple", "사과")).get();
        RecyclerView rows = words.findViewById(R.id.list);
        TextView word = rows.getChildAt(0).findViewById(R.id.tv_wordindex_word);
        assertEquals("apple", word.getText().toString());
        // The expected size is 27sp converted to pixels with the display metrics, matched within
        // 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 27, app().getResources().getDisplayMetrics()),
                word.getTextSize(), 0.01f);
    }

    @Test public void customFontIsStoredAppRestartsAndStylerFollows() {
        VocaPreferenceActivity a = openPreferences("TAG_SCREEN");
        RecyclerView list = list(a);
        assertEquals("적용", status(list, "폰트"));
        // The custom font is on by default, so the styler's typeface differs from DEFAULT until it
        // is turned off.
        assertNotEquals(Typeface.DEFAULT, TextStyler.get(app()).typeface);
        tap(list, "폰트");
        pick(1);
        assertFalse(Prefs.getBoolean(app(), "CUSTOM_FONT", true));
        assertEquals("폰트가 해제했습니다.", toast());
        assertRestartsMain(a);
        // The styler gives DEFAULT once CUSTOM_FONT is false.
        assertEquals(Typeface.DEFAULT, TextStyler.get(app()).typeface);
    }

    @Test public void pronunciationTypeEnablesTtsSpeedWhoseLabelsMatchRates() {
        RecyclerView list = list(openPreferences("TAG_SOUND"));
        // The speed row is enabled only while the TTS pronunciation type is chosen.
        assertFalse(row(list, "TTS 발음 속도").isEnabled());
        tap(list, "발음 옵션");
        pick(0);
        assertEquals(0, Prefs.getInt(app(), "BALUM_TYPE", 1));
        assertEquals("TTS 발음", status(list, "발음 옵션"));
        assertTrue(row(list, "TTS 발음 속도").isEnabled());
        tap(list, "TTS 발음 속도");
        pick(0);
        assertEquals(0, Prefs.getInt(app(), "TTS_SPEED", 2));
        assertEquals("아주 느리게", status(list, "TTS 발음 속도"));

        // A new player takes the speed: "아주 느리게" is the slowest rate (0.5).
        TtsPlayer.shutdown();
        TtsPlayer player = TtsPlayer.getInstance(app());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Success is reported to the player's init listener by hand before the player speaks.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        // TextToSpeech keeps the speech rate times 100 in mParams, so 0.5 reads as 50.
        assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        player.speak("apple");
        assertEquals("apple", shadowOf(tts).getLastSpokenText());
        TtsPlayer.shutdown();

        // "원어민 발음" (downloaded files) has no speed.
        tap(list, "발음 옵션");
        pick(1);
        assertEquals(1, Prefs.getInt(app(), "BALUM_TYPE", 0));
        assertEquals("원어민 발음", status(list, "발음 옵션"));
        // Choosing native files disables the speed row again and shows a toast saying TTS plays
        // when a file is missing.
        assertFalse(row(list, "TTS 발음 속도").isEnabled());
        assertEquals("다운받은 원어민 파일을 재생합니다.\n파일이 없을 시 TTS발음으로 재생됩니다.", toast());
    }

    @Test public void deleteDownloadedPronunciations() throws Exception {
        File sound = new File(StorageUtils.soundDir);
        sound.mkdirs();
        for (String w : new String[]{"apple.mp3", "book.mp3"}) {
            new FileOutputStream(new File(sound, w)).close();
        }
        RecyclerView list = list(openPreferences("TAG_SOUND"));
        tap(list, "원어민 발음 삭제");
        // The tap only opened the confirmation, so both files are still there.
        assertEquals(2, sound.list().length);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // The test polls for the done toast before counting files, since removal may end after the
        // click returns.
        waitFor(() -> "발음을 삭제 했습니다.".equals(toast()));
        assertEquals(0, sound.list().length);
    }

    @Test public void wordRowPreviewShowsItsSampleRow() {
        WordIndexSettingActivity a = Robolectric.buildActivity(WordIndexSettingActivity.class).setup().get();
        idle();
        // The preview fills its row with fixed sample text for number, word, pronunciation and
        // meaning.
        assertEquals("1000)", ((TextView) a.findViewById(R.id.tv_wordindex_num)).getText().toString());
        assertEquals("Word", ((TextView) a.findViewById(R.id.tv_wordindex_word)).getText().toString());
        assertEquals("[w3:rd]", ((TextView) a.findViewById(R.id.tv_wordindex_balem)).getText().toString());
        assertEquals("mean, mean, mean", ((TextView) a.findViewById(R.id.tv_wordindex_mean)).getText().toString());
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("[설정, 단어 크기, 단어 크기]", rows(settings.getListView()).toString());
    }
}
