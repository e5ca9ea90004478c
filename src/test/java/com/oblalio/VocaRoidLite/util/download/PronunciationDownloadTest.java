/*
 * Runs the wordbook's pronunciation download against the Server rule, then checks how TtsPlayer
 * uses the result. A three-word wordbook is opened, the download menu item is chosen, and the test
 * waits for the finishing toast. The two words the server has must then be non-empty mp3 files in
 * StorageUtils.soundDir, while zzzq gets a spelling toast and no file.
 */
package com.oblalio.VocaRoidLite.util.download;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import com.oblalio.VocaRoidLite.ui.WordIndexActivity;
import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static com.oblalio.VocaRoidLite.ui.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wordbook's pronunciation download from balem_url, then TtsPlayer playing the saved files. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationDownloadTest {
    @Rule public final Server server = new Server();

    /**
     * TtsPlayer keeps its MediaPlayer in a static field, so it is shut down before and after each
     * test to keep one test's player and TextToSpeech out of the next.
     */
    @Before public void setUp() {
        fixExternalStorage();
        grantStorage();
        TtsPlayer.shutdown();
    }

    @After public void tearDown() {
        TtsPlayer.shutdown();
        fixExternalStorage();
    }

    @Test public void downloadedFilesArePlayedAndMissingOnesFallBackToTts() throws Exception {
        // "zzzq" has no file on the server.
        WordIndexActivity words = open(WordIndexActivity.class, seed("Day1", "apple", "사과", "book", "책", "zzzq", ".")).get();
        selectMenu(words, "원어민 발음 다운");
        waitFor(() -> "발음 다운로드 끝".equals(toast()));
        assertTrue(ShadowToast.showedToast("발음파일이 없습니다.\nzzzq 단어의 스펠링을 확인해보세요."));

        File apple = new File(StorageUtils.soundDir, "apple.mp3");
        assertTrue(apple.length() > 0);
        assertTrue(new File(StorageUtils.soundDir, "book.mp3").length() > 0);
        assertFalse(new File(StorageUtils.soundDir, "zzzq.mp3").exists()); // so a later run tries it again

        // Pronunciation type "downloaded" (the default): the saved file is played, not spoken.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(apple.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        TtsPlayer player = TtsPlayer.getInstance(words);
        // Read straight after getInstance, so it is the TextToSpeech that call created for this
        // player.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        player.speak("apple");
        MediaPlayer media = ReflectionHelpers.getStaticField(TtsPlayer.class, "player");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
        assertEquals(DataSource.toDataSource(apple.getAbsolutePath()), shadowOf(media).getDataSource());
        // Playing the file must not also send the word to TextToSpeech.
        assertFalse(shadowOf(tts).getSpokenTextList().contains("apple"));

        player.speak("zzzq");
        assertEquals("zzzq", shadowOf(tts).getLastSpokenText());
    }
}
