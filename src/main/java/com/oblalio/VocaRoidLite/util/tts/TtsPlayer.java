/*
 * Plays a word either from its downloaded MP3 or through Android text to speech, depending on the
 * BALUM_TYPE preference. A lazily created static instance owns one TextToSpeech engine and one
 * MediaPlayer. The engine's speech rate and pitch are set in onInit, once the engine is ready,
 * from the TTS_SPEED preference. shutdown releases both and clears the instance, so a later
 * getInstance starts over.
 */
package com.oblalio.VocaRoidLite.util.tts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.oblalio.VocaRoidLite.util.StorageUtils;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public final class TtsPlayer implements TextToSpeech.OnInitListener {
    /**
     * Holds the context from the first getInstance call; later calls with other contexts don't
     * replace it while the instance lives.
     */
    private static Context context;
    private static TtsPlayer instance;
    private static MediaPlayer player;
    private static TextToSpeech tts;

    private TtsPlayer(Context context) {
        TtsPlayer.context = context;
        // Passing this as the listener makes the engine call onInit when its initialisation
        // finishes.
        tts = new TextToSpeech(context, this);
        player = new MediaPlayer();
    }

    public static TtsPlayer getInstance(Context context) {
        // The context argument matters only when no instance exists yet.
        if (instance == null) {
            instance = new TtsPlayer(context);
        }
        return instance;
    }

    /**
     * Clears the instance, releasing its player, so the next getInstance builds a fresh TTS engine
     * and player. Does nothing if no engine was created.
     */
    public static void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            player.release();
            instance = null;
        }
    }

    @Override
    public final void onInit(int status) {
        // Any status other than SUCCESS leaves rate and pitch at the engine's defaults.
        if (status == TextToSpeech.SUCCESS) {
            try {
                tts.setLanguage(Locale.ENGLISH);
            } catch (Exception e) {
                e.printStackTrace();
            }
            float speed = 0.0f;
            // A stored value from 0 to 4 maps to a rate multiplier, and with no stored value, 2
            // gives the normal rate of 1.0. Any other value leaves speed at 0.0f, which is then
            // passed to setSpeechRate.
            switch (Prefs.getInt(context, "TTS_SPEED", 2)) {
                case 0:
                    speed = 0.5f;
                    break;
                case 1:
                    speed = 0.8f;
                    break;
                case 2:
                    speed = 1.0f;
                    break;
                case 3:
                    speed = 1.2f;
                    break;
                case 4:
                    speed = 1.5f;
                    break;
            }
            tts.setSpeechRate(speed);
            tts.setPitch(1.0f);
        }
    }

    // Plays the downloaded recording when it exists and is not empty, otherwise falls back to TTS
    public final void speak(String text) {
        // Stops speech already in progress. This matters when the MP3 is played, because that path
        // never flushes the speech queue.
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
        // 0 means speech only, and 1 (the default) prefers the MP3. Any other value plays nothing.
        switch (Prefs.getInt(context, "BALUM_TYPE", 1)) {
            case 0:
                speakUtterance(text);
                return;
            case 1:
                new StorageUtils();
                StorageUtils.createDir(StorageUtils.soundDir);
                File fileOutputMp3 = new File(StorageUtils.soundDir, text + ".mp3");
                // Uses the same canonical-path check as Downloader, so a word naming a path
                // outside soundDir is spoken instead.
                if (fileOutputMp3.exists() && isInsideDir(new File(StorageUtils.soundDir), fileOutputMp3)){
                    // A zero-length file, such as one created but never filled by a download,
                    // falls through to speech.
                    if (fileOutputMp3.length() > 0) {
                        try {
                            // reset returns the player to its idle state, which setDataSource
                            // requires after an earlier playback.
                            player.reset();
                            player.setDataSource(fileOutputMp3.getAbsolutePath());
                            // prepare is synchronous and blocks the caller until the file is ready
                            // to play.
                            player.prepare();
                            player.start();
                            Log.d("TTS", text + " // Play");
                            return;
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            // A playback error shows a toast and returns without trying speech.
                            ToastHelper.show(context, "원어민 발음재생 에러", false, -1);
                            Log.d("TTS", text + " // Play err");
                            return;
                        }
                    }
                }
                speakUtterance(text);
            default:
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressLint("NewApi")
    private void speakUtterance(String text) {
        // API 21 and later take a Bundle and an utterance id. The id here is this instance's hash
        // code, so it is the same on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String id = String.valueOf(hashCode());
            // QUEUE_FLUSH drops anything still queued, so only the latest word is spoken.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, id);
            return;
        }
        // Older APIs take the utterance id inside a parameter map, under the "utteranceId" key.
        HashMap<String, String> hash = new HashMap<>();
        hash.put("utteranceId", "MessageId");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, hash);
    }
}
