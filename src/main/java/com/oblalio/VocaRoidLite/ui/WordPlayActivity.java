/*
 * Shows the words of one note one at a time, stepped by hand or played on a timer, with options
 * for play style, order, speed, meaning display, sort and a star filter. loadWords fills words
 * from Realm by noteId, star filter and sort. The main seek bar's progress is the 1-based
 * position: prev, next, the options dialog's seek bar and PlayHandler all move that bar, and its
 * listener redraws the word, meaning and counter. PlayHandler gets delayed messages while the
 * static playing flag is set and steps through words, or through word and meaning halves, until
 * the list ends or restarts when repeatAll is set. Star taps fill starOverrides, which exitView
 * writes to Realm in one transaction, while per-note settings and the last position live in Prefs
 * under keys prefixed with the note title.
 */
package com.oblalio.VocaRoidLite.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fontstyle.core.view.text.TextStyler;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;
import com.oblalio.VocaRoidLite.util.IconCache;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.util.StarIconToggle;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.WordUtils;
import com.oblalio.VocaRoidLite.ui.widget.RoundRectDrawable;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import me.grantland.widget.AutofitHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnLongClickListener so every control button can share onLongClick, which shows a
 * short hint toast chosen by the pressed view's id.
 */
public class WordPlayActivity extends BaseActivity implements View.OnLongClickListener {
    /**
     * Star filter used by loadWords: state 1 keeps words with chk true, state 2 keeps chk false,
     * and any other state keeps every word of the note. It starts at 0 on each onCreate.
     */
    private StarIconToggle filterState;
    private ImageButton starButton;
    /**
     * Counter such as "2/3" for the meaning part on screen. applyLayout rebinds it to the counter
     * of whichever layout is active.
     */
    public TextView meanCountView;
    /**
     * Dialog label that shows the current position as "N. ", written by updateSeekText.
     */
    private TextView dialogNumText;
    /**
     * Dialog label that shows the current word's text, written by updateSeekText.
     */
    private TextView dialogWordText;
    /**
     * 단어장의 단어를 이곳에 세팅 하여 위치값으로 for문 처리 필요 없이 커서로 바로 이동 하는 용도로 사용
     */
    RealmResults<Word> words;
    /**
     * Shuffle action in the options dialog; it is visible only while sortIndex is 2.
     */
    private ImageButton shuffleButton;
    // 액션바
    TextView countView;
    /**
     * Word text of the active layout; applyLayout rebinds it, and a tap on it in the first layout
     * goes to PlayClickListener.
     */
    TextView wordText;
    /**
     * Second text line under the word, filled from the word's balem field.
     */
    private TextView balemText;
    /**
     * Meaning text of the active layout; in meanMode 0 taps cycle through the comma-separated
     * parts.
     */
    private TextView meanText;
    /**
     * Main position bar: its progress is the 1-based position and its max is words.size(). Every
     * move of the bar goes through its listener set in onCreate.
     */
    SeekBar seekBar;
    /**
     * 재생 옵션 창의 seekbar
     */
    SeekBar dialogSeekBar;
    /**
     * 단어 보여주기 버튼
     */
    ImageButton hideButton;
    /**
     * 좌에서 우로넘어가는 스피드 유형 1초,2초,3초..
     */
    int delayMillis;
    /**
     * 재생 유형
     * <p/>
     * 0: 단어 & 뜻 동시에 재생 1: 단어 -> 뜻 / 뜻 -> 단어 동시에 재생
     */
    int playMode;
    /**
     * true이면 컨트롤 표시 전환을 막음
     */
    protected boolean locked;
    /**
     * 현재 읽은 어휘의 위치 (1 시작)
     */
    int position;
    /**
     * 재생 형식(단어부터, 뜻부터 등..)
     */
    int orderMode;
    /**
     * 이전, 다음 버튼
     */
    ImageButton prevButton, nextButton, playButton, pauseButton;
    /**
     * Selected speed entry; delayMillis is derived as 1000 * (1 + speedIndex), so the default
     * index 2 gives 3000 ms per step.
     */
    private int speedIndex;
    /**
     * true인 동안 seekBar의 progressChanged 처리를 막음
     */
    boolean suppressProgress;
    /**
     * Parts of the current meaning split on commas, filled by showMean only in meanMode 0 and read
     * by the tap and touch handlers that cycle meaningIndex.
     */
    private ArrayList<String> meanings;
    /**
     * 현재 출력중인 뜻의 위치
     */
    private int meaningIndex;
    /**
     * Meaning display mode: 0 shows one comma-separated part at a time with a counter, any other
     * value shows the whole meaning text.
     */
    private int meanMode;
    /**
     * Sort entry passed to Prefs.getColumn to pick the sort field; value 2 also makes the shuffle
     * button visible.
     */
    private int sortIndex;
    /**
     * Sort direction: 0 sorts ascending, any other value descending.
     */
    private int sortDescIndex;
    /**
     * 단어 부분을 보여주는 중인지 여부 (showWord에서 true, showMean에서 false)
     */
    boolean wordShown;
    /**
     * 사운드를 출력하는 버튼
     */
    ImageButton soundButton;
    /**
     * 재생중 PlayHandler 실행 여부
     */
    static boolean playing;
    /**
     * 사운드를 출력 여부
     */
    boolean soundOn = false;
    /**
     * 재생목록 반복 여부
     */
    boolean repeatAll;
    /**
     * 플레이 반복 버튼
     */
    ImageButton repeatButton;
    /**
     * Note whose words are shown, read from the NOTE_ID intent extra (0 when absent) and used in
     * every Realm query here.
     */
    int noteId;
    /**
     * Pending star states keyed by word text. A key present here wins over the stored chk value
     * for display, and exitView writes every entry to Realm and then clears the map.
     */
    public HashMap<String, Boolean> starOverrides;
    /**
     * Note name loaded from Realm; it is the prefix of every Prefs key this screen reads or
     * writes, so settings are kept per note name.
     */
    private String noteTitle;
    /**
     * Star toggle for the current word; its icon reflects starOverrides first and the stored chk
     * value otherwise.
     */
    ImageView starView;
    /**
     * 컨트롤(seekBar) 표시 여부
     */
    boolean controlsVisible = true;
    /**
     * Timer that drives playback; created in onCreate before any play click can post to it.
     */
    PlayHandler playHandler;

    /**
     * Wires every control, reads the per-note settings, creates the handler, loads the words and
     * opens the options dialog. The order matters: dialog reads words.size() and calls
     * applyLayout, which binds wordText and the other text views that later drawing uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_view);

        // Every visit starts with the star filter off, so the first loadWords returns all words of
        // the note.
        filterState = new StarIconToggle(this, (byte) 0);
        starOverrides = new HashMap<>();

        setupToolbar(false, true);
        // A missing extra gives note 0, which then also selects the note name and the Prefs keys.
        noteId = getIntent().getIntExtra("NOTE_ID", 0);
        noteTitle = RealmHelper.getNoteName(realm, noteId);

        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(noteTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seekBar = (SeekBar) findViewById(R.id.seekbar_wordview);
        // The bar's progress is the single source of position: buttons, the dialog bar and
        // PlayHandler all change progress and rely on this listener to update position and redraw.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Drag finished: the buttons that were blocked during the drag take taps again.
            @Override
            public final void onStopTrackingTouch(SeekBar bar) {
                prevButton.setClickable(true);
                playButton.setClickable(true);
                nextButton.setClickable(true);
                starView.setClickable(true);
            }

            // While the user drags the bar, prev, play, next and star stop taking taps, so a tap
            // can't move position at the same time as the drag.
            @Override
            public final void onStartTrackingTouch(SeekBar bar) {
                prevButton.setClickable(false);
                playButton.setClickable(false);
                nextButton.setClickable(false);
                starView.setClickable(false);
            }

            // Skipped while suppressProgress is set, so dialog() can size and place the bars
            // without drawing. Progress 0 is raised to 1 because position is 1-based.
            @Override
            public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                new StringBuilder().append("fromUser ").append(fromUser).append(" / prog : ").append(progress).append(" / ").append(fromUser);
                if (!suppressProgress) {
                    // setProgress(1) here runs this same listener again for progress 1 before the
                    // outer call goes on with progress also forced to 1, so both end at position
                    // 1.
                    if (progress <= 0) {
                        seekBar.setProgress(1);
                        dialogSeekBar.setProgress(1);
                        progress = 1;
                    }
                    position = progress;
                    updateSeekText();
                    updateCount();
                    showWordAndMean();

                    // Buttons, the dialog bar and PlayHandler change progress in code, so fromUser
                    // is false and the word is spoken; a finger drag passes fromUser true and
                    // stays silent.
                    if (!fromUser) {
                        playSound();
                    }

                    // Everything is made visible even in playMode 1; PlayHandler calls showWord or
                    // showMean right after nextWord to hide the other half again.
                    showAllText();
                }
            }
        });
        starView = (ImageButton) findViewById(R.id.ibtn_wordview_star);
        starView.setOnLongClickListener(this);
        starView.setImageDrawable(IconCache.getStarIcon(getApplicationContext(), false));
        // Flips the star against the pending override when there is one, otherwise against the
        // stored chk value, and only records the result in starOverrides. Example: chk true and no
        // override gives false, a second tap gives true. Nothing reaches Realm until exitView.
        starView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Word word = currentWord();
                String key = word.getWord();
                new StringBuilder().append(key).append(" / ").append(word.isChk());
                boolean checked;
                if (starOverrides.containsKey(key)) {
                    checked = !starOverrides.get(key);
                } else {
                    checked = !word.isChk();
                }
                starOverrides.put(key, checked);
                starView.setImageDrawable(IconCache.getStarIcon(WordPlayActivity.this, checked));
                new StringBuilder().append(key).append(" / ").append(word.isChk());
            }
        });

        this.prevButton = (ImageButton) findViewById(R.id.ibtn_wordview_left);
        this.prevButton.setImageDrawable((new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_skip_previous).actionBar().color(Color.WHITE)));
        this.prevButton.setOnLongClickListener(this);
        // Steps back one word and wraps from the first word to the last by setting progress to
        // words.size().
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (position == 1) {
                    seekBar.setProgress(words.size());
                } else {
                    seekBar.incrementProgressBy(-1);
                }
            }
        });

        // 일시 정지 버튼
        this.pauseButton = (ImageButton) findViewById(R.id.ibtn_wordview_pause);
        this.pauseButton.setImageDrawable((new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_pause).actionBar().color(Color.WHITE)));
        this.pauseButton.setOnLongClickListener(this);
        this.pauseButton.setVisibility(View.INVISIBLE);
        // Stops playback and restores the manual controls through stopPlay.
        this.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                stopPlay();
            }
        });

        // 재생 버튼
        this.playButton = (ImageButton) findViewById(R.id.ibtn_wordview_play);
        this.playButton.setImageDrawable((new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_play_arrow).actionBar().color(Color.WHITE)));
        this.playButton.setOnLongClickListener(this);
        // Starts playback: hides the bar if shown, blocks the counter, word tap and seek bar,
        // swaps play for pause and sets the static playing flag that PlayHandler checks. The first
        // step is drawn at once and message 0 is posted after delayMillis.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (countView != null) {
                    countView.setClickable(false);
                }
                if (controlsVisible) {
                    toggleControls();
                }
                repeatButton.setVisibility(View.VISIBLE);
                wordText.setClickable(false);
                hideButton.setVisibility(View.INVISIBLE);
                playing = true;
                seekBar.setEnabled(false);

                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                prevButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);

                // playMode 0 shows word and meaning together. In playMode 1, orderMode 0 starts
                // with the word half and speaks it, orderMode 1 starts with the meaning half
                // without sound; showWord and showMean set wordShown so PlayHandler knows which
                // half comes next.
                switch (playMode) {
                    case 0:
                        showWordAndMean();
                        playSound();
                        playHandler.sendEmptyMessageDelayed(0, delayMillis);
                        break;

                    case 1:
                        switch (orderMode) {
                            case 0:
                                showWord();
                                playSound();
                                playHandler.sendEmptyMessageDelayed(0, delayMillis);
                                break;

                            case 1:
                                showMean();
                                playHandler.sendEmptyMessageDelayed(0, delayMillis);
                                break;

                            default:
                                playHandler.sendEmptyMessageDelayed(0, delayMillis);
                                break;
                        }
                        break;

                    default:
                        playHandler.sendEmptyMessageDelayed(0, delayMillis);
                        break;
                }
            }
        });

        this.nextButton = (ImageButton) findViewById(R.id.ibtn_wordview_right);
        this.nextButton.setImageDrawable((new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_skip_next).actionBar().color(Color.WHITE)));
        this.nextButton.setOnLongClickListener(this);
        // Steps forward one word and wraps from the last word back to the first.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (isLastWord()) {
                    seekBar.setProgress(1);
                } else {
                    nextWord();
                }
            }
        });

        this.soundButton = (ImageButton) findViewById(R.id.chk_wordview_sound);
        this.soundButton.setImageDrawable((new IconicsDrawable(getApplicationContext(),
                this.soundOn ? GoogleMaterial.Icon.gmd_volume_up : GoogleMaterial.Icon.gmd_volume_off).actionBar().color(Color.WHITE)));
        this.soundButton.setOnLongClickListener(this);
        // Flips soundOn and its icon; playSound reads the flag on each later call.
        this.soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                soundOn = !soundOn;
                soundButton.setImageDrawable((new IconicsDrawable(getApplicationContext(),
                        soundOn ? GoogleMaterial.Icon.gmd_volume_up : GoogleMaterial.Icon.gmd_volume_off)
                        .actionBar().color(Color.WHITE)));

                if (!soundOn) {
                }
            }
        });

        this.repeatButton = (ImageButton) findViewById(R.id.chk_wordview_repeat);
        this.repeatButton.setVisibility(View.INVISIBLE);
        this.repeatButton.setImageDrawable((new IconicsDrawable(getApplicationContext(), GoogleMaterial.Icon.gmd_repeat)
                .actionBar().color(Color.WHITE)));
        this.repeatButton.setOnLongClickListener(this);
        // Repeat toggling is handed to RepeatClickListener; the button shows only during playback.
        this.repeatButton.setOnClickListener(new RepeatClickListener(this));

        this.playButton.setVisibility(View.VISIBLE);
        this.pauseButton.setVisibility(View.INVISIBLE);

        // Restores the per-note position and options, with position 1, playMode 0, orderMode 0,
        // speed index 2 and all other options 0 as defaults.
        position = Prefs.getInt(this.getApplicationContext(), this.noteTitle + "VIEW_POS", 1);
        playMode = Prefs.getInt(this, this.noteTitle + "VIEW_PLAY", 0);
        orderMode = Prefs.getInt(this, this.noteTitle + "VIEW_ORDER", 0);
        speedIndex = Prefs.getInt(this, this.noteTitle + "VIEW_TIME", 2);
        // Example: speed index 2 gives 1000 * 3 = 3000 ms between steps.
        delayMillis = 1000 * (1 + speedIndex);
        meanMode = Prefs.getInt(this, this.noteTitle + "VIEW_MEAN", 0);
        sortIndex = Prefs.getInt(this, this.noteTitle + "VIEW_SORT", 0);
        sortDescIndex = Prefs.getInt(this, this.noteTitle + "VIEW_SORT_DESC", 0);

        // The handler must exist before dialog(), and loadWords must run before it because dialog
        // sizes both seek bars from words.
        playHandler = new PlayHandler(this);
        loadWords();
        dialog();
        setupAdContainer(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces words with a fresh sorted result for the note and the star filter. Position and the
     * bars' max are left alone, so callers that change the word count set the max themselves, and
     * currentWord lowers a position that now points past the end.
     */
    final void loadWords() {
        RealmQuery<Word> query;
        // State 1 keeps starred words and state 2 unstarred ones; every other state keeps all
        // words of the note.
        switch (filterState.state) {
            case 1:
                query = realm.where(Word.class).equalTo("noteId", Integer.valueOf(noteId)).equalTo("chk", Boolean.valueOf(true));
                break;
            case 2:
                query = realm.where(Word.class).equalTo("noteId", Integer.valueOf(noteId)).equalTo("chk", Boolean.valueOf(false));
                break;
            default:
                query = realm.where(Word.class).equalTo("noteId", Integer.valueOf(noteId));
                break;
        }
        // The sort field comes from Prefs.getColumn(sortIndex), and any non-zero sortDescIndex
        // sorts descending.
        words = query.sort(Prefs.getColumn(sortIndex), sortDescIndex != 0 ? Sort.DESCENDING : Sort.ASCENDING).findAll();
    }

    /**
     * 다음단어로 이동(단어,뜻 동시 재생시 이용됨)
     */
    final void nextWord() {
        // Moving the bar by one lets the seek bar listener update position, count, text and sound,
        // so callers check isLastWord first and wrap on their own.
        seekBar.incrementProgressBy(1);
    }

    /**
     * 단어가 마지막 단어인지 확인하는 함수
     */
    final boolean isLastWord() {
        // Position is 1-based, so position equal to the word count means the last word. On an
        // empty list position stays 1, so this returns false.
        return position == words.size();
    }

    /**
     * seekBar 표시/숨기기 전환
     */
    final void toggleControls() {
        if (!locked) {
            controlsVisible = !controlsVisible;
            seekBar.setEnabled(controlsVisible);
            seekBar.animate()
                    .setDuration(250)
                    .translationY(controlsVisible ? 0 : -this.toolbar.getHeight())
                    .alpha(controlsVisible ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    })
                    .start();
        }
    }

    /**
     * 창 표시 구성 변경시 작업되는 부분
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        int width = this.wordText.getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.seekBar.getLayoutParams();
        lp.width = width;
        this.seekBar.setLayoutParams(lp);
    }

    /**
     * 창의 레이아웃을 변경함
     */
    public final void applyLayout(int which) {
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.lin_wordview_change1);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.lin_wordview_change2);

        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);

        switch (which) {
            case -1:
            case 0:
                layout1.setVisibility(View.VISIBLE);
                findViewById(R.id.box).setBackgroundDrawable(
                        new RoundRectDrawable(
                                ThemeColors.getPrimaryColor(this),
                                Paint.Style.STROKE));
                this.wordText = (TextView) findViewById(R.id.tv_wordindex_word);
                this.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getWordSize(10));
                AutofitHelper.create(wordText);

                this.balemText = (TextView) findViewById(R.id.tv_wordindex_balem);
                this.meanCountView = (TextView) findViewById(R.id.tv_wordview_mean_cnt);

                this.meanText = (TextView) findViewById(R.id.tv_wordindex_mean);
                this.meanText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getWordSize(3));
                this.hideButton = (ImageButton) findViewById(R.id.ibtn_wordview_hide);
                this.hideButton.setBackgroundDrawable(new RoundRectDrawable(ThemeColors
                        .getPrimaryColor(this)));
                wordText.setTextColor(-13863287);
                wordText.setOnClickListener(new PlayClickListener(this));

                balemText.setTextColor(-10654339);
                TextStyler.get(this).apply(balemText, 2);

                // In the first layout a meaning tap moves to the next comma-separated part, but
                // only in meanMode 0 and while the cover button is hidden.
                this.meanText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (!hideButton.isShown() && meanMode == 0) {
                            // Cycles the index: with three parts it goes 0, 1, 2 and then back to
                            // 0, and the counter shows 1/3, 2/3, 3/3, 1/3.
                            if (meaningIndex < meanings.size() - 1) {
                                meaningIndex += 1;
                            } else if (meaningIndex == meanings.size() - 1) {
                                meaningIndex = 0;
                            }

                            meanText.setText(meanings.get(meaningIndex));
                            meanCountView.setText(String.format("%d/%d", (1 + meaningIndex), meanings.size()));
                        }
                    }
                });

                this.meanCountView.setVisibility(View.INVISIBLE);
                // The cover over the meaning hides itself while pressed and comes back on release;
                // in meanMode 0 each release also moves to the next meaning part.
                this.hideButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                hideButton.setVisibility(View.INVISIBLE);
                                break;
                            case MotionEvent.ACTION_UP:
                                hideButton.setVisibility(View.VISIBLE);

                                if (meanMode == 0) {
                                    if (meaningIndex < meanings.size() - 1) {
                                        meaningIndex += 1;
                                    } else if (meaningIndex == meanings.size() - 1) {
                                        meaningIndex = 0;
                                    }

                                    meanText.setText(meanings.get(meaningIndex));
                                    meanCountView.setText(String.format("%d/%d", (1 + meaningIndex), meanings.size()));
                                }
                                break;
                        }

                        // Returning false leaves the touch unconsumed, so the button's normal
                        // click handling still gets it.
                        return false;
                    }
                });
                break;

            case 1:
                layout2.setVisibility(View.VISIBLE);
                findViewById(R.id.box2).setBackgroundDrawable(
                        new RoundRectDrawable(
                                ThemeColors.getPrimaryColor(this),
                                Paint.Style.STROKE));
                this.wordText = (TextView) findViewById(R.id.tv_wordindex_word2);
                this.wordText.setTextColor(-13863287);
                this.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getWordSize(10));
                AutofitHelper.create(wordText);

                this.balemText = (TextView) findViewById(R.id.tv_wordindex_balem2);

                balemText.setTextColor(-10654339);
                TextStyler.get(this).apply(balemText, 2);

                this.meanText = (TextView) findViewById(R.id.tv_wordindex_mean2);
                this.meanText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getWordSize(3));
                // In the second layout every finger lift on the meaning cycles to the next part in
                // meanMode 0, and returning true consumes the touch.
                this.meanText.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        if (MotionEvent.ACTION_UP == action) {
                            if (meanMode == 0) {
                                if (meaningIndex < meanings.size() - 1) {
                                    meaningIndex += 1;
                                } else if (meaningIndex == meanings.size() - 1) {
                                    meaningIndex = 0;
                                }

                                meanText.setText(meanings.get(meaningIndex));
                                meanCountView.setText(meaningIndex + 1 + "/" + meanings.size());
                            }
                        }
                        return true;
                    }
                });
                this.meanCountView = (TextView) findViewById(R.id.tv_wordview_mean_cnt2);
                this.meanCountView.setVisibility(View.INVISIBLE);

                this.hideButton = (ImageButton) findViewById(R.id.ibtn_wordview_hide2);
                this.hideButton.setBackgroundDrawable(new RoundRectDrawable(ThemeColors.getPrimaryColor(this)));
                // Second-layout cover: pressed it reveals the meaning, released it covers it
                // again, without changing the meaning part.
                this.hideButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View v, MotionEvent motionEvent) {
                        int action = motionEvent.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                hideButton.setVisibility(View.INVISIBLE);
                                break;
                            case MotionEvent.ACTION_UP:
                                hideButton.setVisibility(View.VISIBLE);
                                break;
                        }

                        return false;
                    }
                });
                break;
        }
        // The active word text, whichever layout is shown, opens the word menu on a long press.
        wordText.setOnLongClickListener(new MenuLongClickListener(this));
    }

    /**
     * 단어 재생(음성)
     */
    final void playSound() {
        new StringBuilder().append("playSound ").append(soundOn);
        if (soundOn && currentWord() != null) {
            TtsPlayer.getInstance(this).speak(currentWord().getWord());
        }
    }

    /**
     * 재생 중지
     */
    public final void stopPlay() {
        playing = false;
        repeatAll = false;
        playHandler.removeMessages(0);

        // 플레이 UI 초기화
        this.repeatButton.setVisibility(View.GONE);
        this.repeatButton.setImageDrawable((new IconicsDrawable(getApplicationContext(), GoogleMaterial.Icon.gmd_repeat)
                .actionBar().color(Color.WHITE)));
        this.wordText.setClickable(true);
        showAllText();

        this.hideButton.setVisibility(View.VISIBLE);
        this.pauseButton.setVisibility(View.INVISIBLE);
        this.playButton.setVisibility(View.VISIBLE);
        this.prevButton.setVisibility(View.VISIBLE);
        this.nextButton.setVisibility(View.VISIBLE);

        if (countView != null) {
            countView.setClickable(true);
        }
    }

    /**
     * Builds and shows the options dialog. It runs from onCreate and again from exitView on back,
     * and each run inflates a new view, so the dialog fields, the dialog seek bar and the star and
     * shuffle buttons are rebound every time. Each spinner writes its field and its per-note Prefs
     * key.
     */
    private void dialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dlg_option_wordview, null, false);
        starButton = (ImageButton) view.findViewById(R.id.star);
        shuffleButton = (ImageButton) view.findViewById(R.id.shuffle);
        dialogNumText = (TextView) view.findViewById(R.id.dlg_seekbar_num);
        dialogWordText = (TextView) view.findViewById(R.id.dlg_seekbar_word);
        // spinner1 : 재생방식 spinner2 : 재생순서 spinner3 : 속도 spinner4 : 뜻표시 spinner5 : 단어정렬 spinner6 : 정렬방향
        final Spinner spinner1 = (Spinner) view.findViewById(R.id.btn_wordview_option_1);
        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.ViewPlay));
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(spAdapter);
        // Spinner entries map directly to playMode values: the selected index becomes the mode.
        spinner1.setSelection(playMode);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                playMode = i;
                Prefs.setInt(getApplicationContext(), noteTitle + "VIEW_PLAY", i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // 재생순서
        final Spinner spinner2 = (Spinner) view.findViewById(R.id.btn_wordview_option_2);
        ArrayAdapter<String> spAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.order));
        spAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(spAdapter2);
        spinner2.setSelection(orderMode);
        // Binds the text views for the saved order before any listener fires, so the seek bar
        // listener and showWord have views to draw on.
        applyLayout(orderMode);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                orderMode = position;
                applyLayout(orderMode);
                Prefs.setInt(getApplicationContext(), (new StringBuilder().append(noteTitle).append("VIEW_ORDER").toString()), position);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterview) {

            }
        });

        final Spinner spinner3 = (Spinner) view.findViewById(R.id.btn_wordview_option_3);
        ArrayAdapter<String> spAdapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.Speed));
        spAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(spAdapter3);
        spinner3.setSelection(speedIndex);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same formula as onCreate: entry 0 gives 1000 ms, entry 4 gives 5000 ms.
                delayMillis = i * 1000 + 1000;
                speedIndex = i;
                Prefs.setInt(getApplicationContext(), noteTitle + "VIEW_TIME", i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        final Spinner spinner4 = (Spinner) view.findViewById(R.id.btn_wordview_option_4);
        ArrayAdapter<String> spAdapter4 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.ViewMean));
        spAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner4.setAdapter(spAdapter4);
        spinner4.setSelection(meanMode);
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                meanMode = i;
                // The meaning counter is shown only in meanMode 0, where meanings are split into
                // parts.
                meanCountView.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                Prefs.setInt(getApplicationContext(), (new StringBuilder().append(noteTitle).append("VIEW_MEAN").toString()), i);
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final Spinner spinner5 = (Spinner) view.findViewById(R.id.btn_wordview_option_5);
        ArrayAdapter<String> spAdapter5 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.Sort));
        spAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner5.setAdapter(spAdapter5);
        spinner5.setSelection(sortIndex);
        spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sortIndex = i;
                Prefs.setInt(getApplicationContext(), (new StringBuilder().append(noteTitle).append("VIEW_SORT").toString()), i);
                // Shuffle is offered only for sort entry 2.
                shuffleButton.setVisibility(sortIndex == 2 ? View.VISIBLE : View.GONE);
                // A new sort keeps the same filter and word count, so only the dialog labels are
                // redrawn and the bars' max stays as it is.
                loadWords();
                updateSeekText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final Spinner spinner6 = (Spinner) view.findViewById(R.id.btn_wordview_option_6);
        ArrayAdapter<String> spAdapter6 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.SortDesc));
        spAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner6.setAdapter(spAdapter6);
        spinner6.setSelection(sortDescIndex);
        spinner6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sortDescIndex = i;
                Prefs.setInt(getApplicationContext(), noteTitle + "VIEW_SORT_DESC", i);
                // Reverses or restores the order of the same words, so only the labels need
                // redrawing.
                loadWords();
                updateSeekText();
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The shuffle button starts hidden; spinner5's listener shows it for sort entry 2.
        this.shuffleButton.setVisibility(View.GONE);
        shuffleButton.setOnClickListener(new OrderDialogClickListener(this));
        shuffleButton.setImageDrawable((new IconicsDrawable(this, CommunityMaterial.Icon.cmd_shuffle_variant)
                .sizeDp(22).color(ContextCompat.getColor(this, R.color.primary))));

        // If a star filter is on while it leaves no word (chk true in state 1, chk false in state
        // 2), the filter falls back to all words and position restarts at 1.
        if ((filterState.state == 1 || filterState.state == 2)
                && words.where().equalTo("chk", Boolean.valueOf(filterState.state == 1)).count() == 0L) {
            filterState.setStar(0);
            position = 1;
            loadWords();
        }
        // The star button shows the filter state that is now in force.
        starButton.setImageDrawable(filterState.drawable);
        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Stepping the filter from 0 with no starred word would give an empty list, so a
                // toast is shown instead. Otherwise nextStar advances the filter and words are
                // reloaded, and both bars get the new count as max. Position is reset only when
                // entering state 1; in any other state currentWord lowers it if it is now past the
                // end, for example position 15 with 8 matching words becomes 8.
                if (filterState.state == 0 && words.where().equalTo("chk", Boolean.valueOf(true)).count() == 0L) {
                    ToastHelper.show(getApplicationContext(), (new StringBuilder().append(noteTitle).append(
                            " 단어장에 체크된 단어가 없습니다.").toString()), false, -1);
                } else {
                    starButton.setImageDrawable(filterState.nextStar());
                    loadWords();
                    if (filterState.state == 1) {
                        position = 1;
                    }
                    int size = words.size();
                    dialogSeekBar.setMax(size);
                    seekBar.setMax(size);
                    updateSeekText();
                }
            }
        });

        final ImageButton btnLeft = (ImageButton) view.findViewById(R.id.ibtn_dlg_left);
        btnLeft.setImageDrawable(new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left).actionBar()
                .color(ThemeColors.getPrimaryColor(this)));
        // Moves the dialog bar back one word, wrapping from the first word to the last; the dialog
        // bar forwards the change to the main bar.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (position == 1) {
                    dialogSeekBar.setProgress(words.size());
                } else {
                    dialogSeekBar.incrementProgressBy(-1);
                }
            }
        });
        final ImageButton btnRight = (ImageButton) view.findViewById(R.id.ibtn_dlg_right);
        btnRight.setImageDrawable(new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_right).actionBar()
                .color(ThemeColors.getPrimaryColor(this)));
        // Moves the dialog bar forward one word, wrapping from the last word to the first.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (isLastWord()) {
                    dialogSeekBar.setProgress(1);
                } else {
                    dialogSeekBar.incrementProgressBy(1);
                }
            }
        });
        // 위치 세팅
        dialogSeekBar = (SeekBar) view.findViewById(R.id.dlg_seekbar);
        // Forwards every dialog bar move to the main bar, so the main listener updates position,
        // the counter and the dialog labels in one place.
        dialogSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onStopTrackingTouch(SeekBar bar) {

            }

            @Override
            public final void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public final void onProgressChanged(SeekBar bar, int progress, boolean b) {
                seekBar.setProgress(progress);
            }
        });

        // A saved position of 0 or less falls back to the first word.
        if (position <= 0) {
            position = 1;
        }
        // While suppressProgress is set, setting the max and forwarding the saved position only
        // moves the bars, with no drawing or sound. Example: saved position 5 puts both bars at 5,
        // and the word is drawn when Start is pressed.
        suppressProgress = true;

        int size = words.size();
        dialogSeekBar.setMax(size);
        seekBar.setMax(size);
        dialogSeekBar.setProgress(position);
        suppressProgress = false;
        // Draws the start label; currentWord lowers position if the saved one is past the end of
        // the list.
        updateSeekText();

        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(this);
        builder.setTitle("재생 학습");
        builder.setView(view);
        // Start draws the current word and meaning in full and hides the seek bar if it is
        // showing.
        builder.setPositiveButton("시작", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                showWordAndMean();
                showAllText();
                if (controlsVisible) {
                    toggleControls();
                }
            }
        });
        // Leaving the dialog with its button saves pending stars and closes the screen.
        builder.setNegativeButton("나가기", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                exitView(false);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                exitView(false);
            }
        });

        AlertDialog player = builder.create();
        // Taps outside the dialog are ignored, while the back key cancels it, which also saves and
        // closes.
        player.setCanceledOnTouchOutside(false);
        player.show();
    }

    /**
     * Shows a completion toast, reloads the words so the new order takes effect, redraws the
     * dialog labels and returns false.
     */
    final boolean onShuffleFinished() {
        ToastHelper.show(this, "단어 섞기를 완료했습니다.", false, -1);
        loadWords();
        updateSeekText();
        return false;
    }

    /**
     * The shuffle prompt was declined: the words keep their order, so the dialog's start label is
     * redrawn as it stands before the words are reloaded.
     */
    final void onShuffleDeclined() {
        updateSeekText();
    }

    /**
     * The word card closed: the words are reloaded and the current word is drawn again, so an
     * edit made in the card shows at once.
     */
    final void onMenuDismissed() {
        loadWords();
        showWordAndMean();
    }

    /**
     * Back works in stages through exitView instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        exitView(true);
    }

    /**
     * 창 종료 관련(fromBack은 폰에 있는 뒤로가기 버튼을 클릭한 경우)
     */
    private void exitView(boolean fromBack) {
        new StringBuilder().append("finishView ").append(fromBack).append(" / ").append(playing).append(" ").append(controlsVisible);
        if (playing) {
            stopPlay();
            if (fromBack) {
                return;
            }
        }
        if (controlsVisible) {
            toggleControls();
            if (fromBack) {
                return;
            }
        }
        // Every pending star is written in one Realm transaction: each key is looked up by note id
        // and word text and its chk set to the stored value. The map is then cleared and words
        // reloaded, since filtered results depend on chk.
        this.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                for (String s : starOverrides.keySet()) {
                    boolean b = starOverrides.get(s);
                    Word word = realm.where(Word.class).equalTo("noteId", Integer.valueOf(noteId)).equalTo("word", s).findFirst();
                    word.setChk(b);
                }
                starOverrides.clear();
                loadWords();
            }
        });

        // Back reopens the options dialog instead of closing.
        if (fromBack) {
            dialog();
        } else {
            finish();
        }
    }

    /**
     * Writes "N. " and the current word into the dialog labels. On an empty list currentWord
     * returns null, the exception is caught and printed, and the labels keep their old text.
     */
    public final void updateSeekText() {
        try {
            new StringBuilder().append("setSeekText ").append(position).append(" / ").append(currentWord().getWord());
            dialogNumText.setText(String.format("%d. ", position));
            dialogWordText.setText(currentWord().getWord());
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Returns the word at the 1-based position. When position points past the end, for example
     * after a filter or reload left fewer words, position is lowered one step at a time until the
     * lookup succeeds, so calling this can change position. With 10 words and position 12, indexes
     * 11 and 10 fail and position ends at 10. An empty list has no word: position stops at 1 and
     * null is returned.
     */
    final Word currentWord() {
        while (position > 1) {
            try {
                return words.get(position - 1);
            } catch (Exception e) {
                position -= 1;
            }
        }
        position = 1;
        return words.isEmpty() ? null : words.get(0);
    }

    /**
     * 단어 + 뜻 동시에 보여줌
     */
    final void showWordAndMean() {
        showWord();
        showMean();
        updateCount();
    }

    /**
     * 분리 단어1. 단어부분을 보여 줌
     */
    final void showWord() {
        // wordShown true marks the word half as current for PlayHandler. The star shows the
        // pending override when one exists.
        this.wordShown = true;
        Word word = currentWord();
        // An empty filtered list has no word to draw.
        if (word == null) {
            return;
        }
        String key = word.getWord();
        String balem = word.getBalem();
        this.wordText.setText(key);
        this.balemText.setText(balem);
        // A pending override wins over the stored chk value, so the star reflects taps not yet
        // saved.
        this.starView.setImageDrawable(IconCache.getStarIcon(this,
                starOverrides.containsKey(key) ? starOverrides.get(key) : word.isChk()));

        // In split play mode only the word and its balem line stay visible.
        if (playMode == 1) {
            this.wordText.setVisibility(View.VISIBLE);
            this.balemText.setVisibility(View.VISIBLE);
            this.meanText.setVisibility(View.INVISIBLE);
            this.meanCountView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 분리단어2. 뜻부분을 보여줌
     */
    final void showMean() {
        // wordShown false marks the meaning half as current. In meanMode 0 the meaning is split on
        // commas and shown one part at a time with a counter, so a meaning with three parts shows
        // the first with 1/3. A single part hides the counter. Other modes show the whole text.
        this.wordShown = false;
        Word word = currentWord();
        if (word == null) {
            return;
        }
        String mean = word.getMean();
        if (WordPlayActivity.this.meanMode == 0) {
            meaningIndex = 0;
            meanings = WordUtils.split(mean, ",");
            this.meanText.setText(meanings.get(meaningIndex));
            if (meanings.size() != 1) {
                this.meanCountView.setVisibility(View.VISIBLE);
                this.meanCountView.setText(String.format("%d/%d", (meaningIndex + 1), meanings.size()));
            } else {
                this.meanCountView.setVisibility(View.INVISIBLE);
            }
        } else {
            this.meanText.setText(mean);
        }

        // In split play mode only the meaning and its counter stay visible, and the counter is
        // shown even for a single-part meaning.
        if (playMode == 1) {
            this.wordText.setVisibility(View.INVISIBLE);
            this.balemText.setVisibility(View.INVISIBLE);
            this.meanText.setVisibility(View.VISIBLE);
            this.meanCountView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 단어 카운트 부분을 표시함
     */
    final void updateCount() {
        try {
            countView.setText(String.format("%d/%d", position, words.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Saves the bar's progress, which normally equals position, under the note's VIEW_POS key,
     * which onCreate reads back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Prefs.setInt(this, (new StringBuilder().append(noteTitle).append("VIEW_POS").toString()), seekBar.getProgress());
    }

    /**
     * The counter in the action bar doubles as the toggle for the seek bar; playback makes it
     * unclickable and stopPlay restores it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        countView = (TextView) menu.findItem(R.id.menu_cnt).getActionView();
        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                toggleControls();
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow saves pending stars and closes the screen without the staged back behaviour.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitView(false);
                return true;
        }

        return false;
    }

    /**
     * Shows a hint for the long-pressed control and returns true, which consumes the long press so
     * no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        String m = "";
        switch (view.getId()) {
            case R.id.ibtn_wordview_star:
                m = "단어장에 별표로 체크 합니다.";
                break;
            case R.id.ibtn_wordview_left:
                m = "이전 단어로 이동합니다.";
                break;
            case R.id.ibtn_wordview_pause:
                m = "재생을 중지합니다.";
                break;
            case R.id.ibtn_wordview_play:
                m = "재생을 시작합니다.";
                break;
            case R.id.ibtn_wordview_right:
                m = "다음 단어로 이동합니다.";
                break;
            case R.id.chk_wordview_sound:
                m = "활성화 후 단어를 선택하거나, 재생시 단어를 발음합니다.";
                break;
            case R.id.chk_wordview_repeat:
                m = "활성화시 재생목록을 반복합니다.";
                break;
        }

        ToastHelper.show(getApplicationContext(), m, false, -1);
        return true;
    }

    /**
     * Undoes the split play mode hiding, making the word, balem, meaning and counter all visible.
     */
    final void showAllText() {
        this.wordText.setVisibility(View.VISIBLE);
        this.balemText.setVisibility(View.VISIBLE);
        this.meanText.setVisibility(View.VISIBLE);
        this.meanCountView.setVisibility(View.VISIBLE);
    }

    /**
     * Playback timer. It holds the activity only through a WeakReference, so queued messages don't
     * keep a closed screen alive; a message is ignored when the activity is gone or playing is
     * false. Message 0 is one step, message 1 means the list has ended in split play mode.
     */
    private static final class PlayHandler extends Handler {
        private final WeakReference<WordPlayActivity> activityRef;

        PlayHandler(WordPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            WordPlayActivity activity = this.activityRef.get();
            if (activity != null && WordPlayActivity.playing) {
                switch (msg.what) {
                    case 0:
                        switch (activity.playMode) {
                            // Together mode: each tick moves to the next word and posts another
                            // tick; at the end it restarts from word 1 when repeatAll is set,
                            // otherwise it stops. Example: 3 words at 3000 ms show word 1 at
                            // start, word 2 at 3 s, word 3 at 6 s and stop at 9 s.
                            case 0:
                                if (!activity.isLastWord()) {
                                    activity.nextWord();
                                    activity.playHandler.sendEmptyMessageDelayed(0, activity.delayMillis);
                                } else if (activity.repeatAll) {
                                    activity.seekBar.setProgress(1);
                                    activity.playHandler.sendEmptyMessageDelayed(0, activity.delayMillis);
                                } else {
                                    ToastHelper.show(activity.getApplicationContext(), "재생 종료", false, -1);
                                    activity.stopPlay();
                                }
                                break;
                            // Split mode alternates halves on each tick using wordShown, so every
                            // word takes two delays. nextWord draws both halves through the seek
                            // bar listener, and the showWord or showMean call right after hides
                            // the half that isn't due.
                            case 1:
                                switch (activity.orderMode) {
                                    case 0:
                                        // wordShown is true after showWord. In word-first order a
                                        // shown word is followed by its meaning, and a shown
                                        // meaning is followed by the next word.
                                        if (!activity.wordShown) {
                                            activity.nextWord();
                                            activity.showWord();
                                            activity.playSound();
                                            activity.playHandler.sendEmptyMessageDelayed(0, activity.delayMillis);
                                        } else {
                                            activity.showMean();
                                            // After the meaning of the last word, message 1 is
                                            // posted instead of 0, so the next tick ends or
                                            // restarts playback instead of stepping past the end.
                                            activity.playHandler.sendEmptyMessageDelayed(!activity.isLastWord() ? 0 : 1, activity.delayMillis);
                                        }
                                        break;
                                    // Meaning-first order: a shown meaning is followed by its
                                    // word, which is spoken, and a shown word by the next word's
                                    // meaning. After the word of the last entry, message 1 is
                                    // posted to end or restart.
                                    case 1:
                                        if (!activity.wordShown) {
                                            activity.showWord();
                                            activity.playSound();
                                            activity.playHandler.sendEmptyMessageDelayed(!activity.isLastWord() ? 0 : 1, activity.delayMillis);
                                        } else {
                                            activity.nextWord();
                                            activity.showMean();
                                            activity.playHandler.sendEmptyMessageDelayed(0, activity.delayMillis);
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                    // End of list in split mode: with repeatAll it jumps back to word 1, shows the
                    // half that comes first for orderMode (word with sound, or meaning) and keeps
                    // ticking; otherwise it shows a toast and stops.
                    case 1:
                        if (activity.repeatAll) {
                            activity.seekBar.setProgress(1);
                            switch (activity.orderMode) {
                                case 0:
                                    activity.showWord();
                                    activity.playSound();
                                    break;
                                case 1:
                                    activity.showMean();
                                    break;
                            }
                            activity.playHandler.sendEmptyMessageDelayed(0, activity.delayMillis);
                        } else {
                            ToastHelper.show(activity.getApplicationContext(), "재생 종료", false, -1);
                            activity.stopPlay();
                        }
                        break;
                }
            }
        }
    }
}
