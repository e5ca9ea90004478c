/*
 * Runs a four-choice quiz that shows one word of a note at a time and asks for its meaning, with
 * the words loaded from Realm, filtered by the star state and sorted by the chosen column.
 * onCreate restores the per-note settings, loads the words and opens the options dialog.
 * showQuestion then fills the word and its choices, and a tap records the result in answers and
 * moves on after delayMillis. After the last word, showWrongWordsDialog saves the answers and
 * lists the missed words. The back key also saves the answers and returns to the options dialog,
 * and all of these steps share the 1-based position, the words results and the answers map.
 */
package com.oblalio.VocaRoidLite.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.widget.RoundRectDrawable;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.EditDialogs;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.util.StarIconToggle;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.WordUtils;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;
import com.fontstyle.core.view.text.TextStyler;
import me.grantland.widget.AutofitHelper;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class WordQuizActivity extends BaseActivity {
    /**
     * Set only by the next-time spinner listener: index 0 gives 500 ms and index n gives n * 1000
     * ms, so index 3 waits 3000 ms before the next question.
     */
    int delayMillis;
    /**
     * Index passed to Prefs.getColumn to pick the sort column; index 2 also makes the shuffle
     * button visible.
     */
    private int sortIndex;
    private int sortDescIndex;
    /**
     * Read in saveAnswers, where only index 0 writes the answers back to each word's chk flag.
     */
    private int resultIndex;
    private int nextTimeIndex;

    /**
     * Starts false, so the icon built in onCreate shows the muted state until the button is
     * tapped.
     */
    boolean soundOn;
    /**
     * Keyed by word text, so answering the same word again after going back replaces the earlier
     * result, and two words with identical text share one entry; saveAnswers empties it.
     */
    HashMap<String, Boolean> answers;

    /**
     * When true, onBackPressed does not store the quiz position in the preferences.
     */
    protected boolean skipSavePosition;
    /**
     * True while the current question still accepts a tap; the first tap sets it false, so later
     * taps are ignored until showQuestion runs again.
     */
    protected boolean answered;
    /**
     * Tracks whether the progress bar panel is shown; showQuestion hides it and onBackPressed
     * brings it back through togglePanel.
     */
    private boolean panelVisible = true;

    int noteId;
    private String noteName;
    /**
     * Size of words as of the last reloadWords; isLast compares position against it.
     */
    int wordCount;
    int position; // 현재 문제의 위치

    TextView wordText;
    ImageButton soundButton;
    private TextView balemText;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private TextView seekWordText;
    private TextView seekNumText;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    /**
     * Comes from the menu's action view in onCreateOptionsMenu, so it stays null until the menu
     * exists; updateProgressText catches the resulting exception.
     */
    TextView countText;

    private ArrayList<RadioButton> choiceButtons;
    /**
     * The button given the true tag in showQuestion; any tap colours it blue to reveal the right
     * meaning.
     */
    RadioButton correctButton;

    private StarIconToggle starState;
    private ImageButton starButton;
    private ImageButton shuffleButton;

    /**
     * Replaced on every reloadWords call; positions map to it as index position - 1.
     */
    private RealmResults<Word> words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_quiz);

        starState = new StarIconToggle(WordQuizActivity.this);
        answers = new HashMap<>();

        setupToolbar(false, true);

        // A missing extra falls back to note id 0.
        noteId = getIntent().getIntExtra("NOTE_ID", 0);
        noteName = RealmHelper.getNoteName(realm, noteId);
        getSupportActionBar().setTitle(noteName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.box).setBackgroundDrawable(new RoundRectDrawable(ThemeColors.getPrimaryColor(this), Paint.Style.STROKE));

        progressBar = (ProgressBar) findViewById(R.id.prog);
        wordText = (TextView) findViewById(R.id.exam);
        AutofitHelper.create(wordText);
        wordText.setTextColor(0xFF2C7689);
        wordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 단어 클릭시 발음
                playSound();
            }
        });

        balemText = (TextView) findViewById(R.id.balem);
        TextStyler textStyler = TextStyler.get(this);
        textStyler.apply(balemText, 2);

        soundButton = (ImageButton) findViewById(R.id.sound);
        // soundOn is still false here, so this draws the volume-off icon.
        soundButton.setImageDrawable(new IconicsDrawable(getApplicationContext(), soundOn ? GoogleMaterial.Icon.gmd_volume_up : GoogleMaterial.Icon.gmd_volume_off).actionBar().color(Color.WHITE));
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 음소거
                soundOn = !soundOn;
                soundButton.setImageDrawable(new IconicsDrawable(getApplicationContext(), soundOn ? GoogleMaterial.Icon.gmd_volume_up : GoogleMaterial.Icon.gmd_volume_off).actionBar().color(Color.WHITE));
            }
        });
        soundButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                ToastHelper.show(getApplicationContext(), "활성화후 단어선택시, 단어가 보여질떼 발음을 재생합니다.", false, -1);
                return true;
            }
        });

        prevButton = (ImageButton) findViewById(R.id.prev);
        prevButton.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_skip_previous).actionBar().color(Color.WHITE));
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 이전 문제
                if (!isFirst()) {
                    position--;
                    showQuestion();
                }
            }
        });

        nextButton = (ImageButton) findViewById(R.id.next);
        nextButton.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_skip_next).actionBar().color(Color.WHITE));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last word there is no wrap-around; the next button opens the summary of
                // missed words instead.
                if (!isLast()) {
                    position++;
                    showQuestion();
                } else {
                    showWrongWordsDialog();
                }
            }
        });

        choiceButtons = new ArrayList<>();

        // Every setting is stored under the note name plus a suffix, so notes with the same name
        // share their quiz settings; position defaults to 1.
        position = Prefs.getInt(getApplicationContext(), noteName + "GAME_POS", 1);
        sortIndex = Prefs.getInt(this, noteName + "GAME_SORT", 0);
        sortDescIndex = Prefs.getInt(this, noteName + "GAME_SORT_DESC", 0);
        resultIndex = Prefs.getInt(this, noteName + "GAME_SPIN_CHK", 0);
        nextTimeIndex = Prefs.getInt(this, noteName + "GAME_NEXT_TIME", 1);

        // Words must be loaded first because the options dialog reads their count and checks the
        // star filter against them.
        reloadWords();

        // No question is shown yet; the quiz waits for the options dialog.
        showOptionsDialog();

        setupAdContainer(this);
    }

    /**
     * Builds the query from starState.state, sorts by Prefs.getColumn(sortIndex), descending when
     * sortDescIndex is nonzero, and refreshes wordCount. It leaves position alone; currentWord
     * lowers it if it now points past the end.
     */
    private void reloadWords(){
        RealmQuery<Word> realmQuery;

        // 1: 체크된 단어만, 2: 체크 안 된 단어만, 그 외: 전체
        switch (starState.state) {
            case 1:
                realmQuery = realm.where(Word.class).equalTo("noteId", noteId).equalTo("chk", true);
                break;
            case 2:
                realmQuery = realm.where(Word.class).equalTo("noteId", noteId).equalTo("chk", false);
                break;
            default:
                realmQuery = realm.where(Word.class).equalTo("noteId", noteId);
        }

        words = realmQuery.sort(Prefs.getColumn(sortIndex), (sortDescIndex != 0) ? Sort.DESCENDING : Sort.ASCENDING).findAll();

        wordCount = words.size();
    }

    /**
     * Inflates a fresh view on every call and rebinds the star, shuffle and seek fields to it, so
     * those fields always point at the latest dialog. The seek bar chooses the starting position,
     * the spinners store sort, result and delay settings per note, and the exit and cancel paths
     * finish the activity.
     */
    final void showOptionsDialog() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dlg_option_quiz, null, false);

        starButton = (ImageButton) view.findViewById(R.id.star);
        shuffleButton = (ImageButton) view.findViewById(R.id.shuffle);
        seekNumText = (TextView) view.findViewById(R.id.dlg_seekbar_num);
        seekWordText = (TextView) view.findViewById(R.id.dlg_seekbar_word);
        seekBar = (SeekBar) view.findViewById(R.id.dlg_seekbar);

        // Hidden unless the sort spinner selects index 2.
        shuffleButton.setVisibility(View.GONE);
        shuffleButton.setOnClickListener(new QuizOrderDialogClickListener(this));
        shuffleButton.setImageDrawable(new IconicsDrawable(getApplicationContext(), GoogleMaterial.Icon.gmd_shuffle).sizeDp(22).color(ThemeColors.getPrimaryColor(this)));

        String logTag = "mDlgStar ";
        new StringBuilder(logTag).append(starButton == null);
        // A stored checked or unchecked filter is dropped back to state 0 when it leaves no word.
        // Position restarts at 1 because the list length changes.
        if ((starState.state == 1 || starState.state == 2)
                && words.where().equalTo("chk", starState.state == 1).count() == 0) {
            starState.setStar(0);
            position=1;
            reloadWords();
        }

        // Shows the icon for the restored or just-reset filter state.
        starButton.setImageDrawable(starState.drawable);

        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In state 0, words is the whole note, so this counts its checked words; the
                // filter advances only when at least one exists, otherwise a toast explains and
                // the state stays 0.
                if (starState.state == 0) {
                    if (words.where().equalTo("chk", true).count() == 0) {
                        ToastHelper.show(getApplicationContext(), noteName + " 단어장에 체크된 단어가 없습니다.", false, -1);
                    } else {
                        starButton.setImageDrawable(starState.nextStar());
                        reloadWords();
                        // The checked-only list is usually shorter, so the quiz restarts at its
                        // first word. The seek and progress bar maxima are then reset to the new
                        // size.
                        if (starState.state == 1) {
                            position = 1;
                        }
                        int wc1 = words.size();
                        seekBar.setMax(wc1);
                        progressBar.setMax(wc1);
                        updateSeekText();
                    }
                } else {
                    // From the other states the filter advances with no count check.
                    starButton.setImageDrawable(starState.nextStar());
                    reloadWords();
                    if (starState.state == 1) {
                        position = 1;
                    }
                    int wc1 = words.size();
                    seekBar.setMax(wc1);
                    progressBar.setMax(wc1);
                    updateSeekText();
                }
            }
        });

        ImageButton ibtn_dlg_left = (ImageButton) view.findViewById(R.id.ibtn_dlg_left);
        ibtn_dlg_left.setImageDrawable(new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left).actionBar()
                .color(ThemeColors.getPrimaryColor(this)));
        ibtn_dlg_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left chevron wraps: on the first word it jumps to the last, so with 20 words
                // position 1 goes to 20 through the seek listener.
                if (isFirst()) {
                    seekBar.setProgress(words.size());
                } else {
                    seekBar.incrementProgressBy(-1);
                }
            }
        });

        ImageButton ibtn_dlg_right = (ImageButton) view.findViewById(R.id.ibtn_dlg_right);
        ibtn_dlg_right.setImageDrawable(new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_right).actionBar()
                .color(ThemeColors.getPrimaryColor(this)));
        ibtn_dlg_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right chevron wraps from the last word back to 1.
                if (isLast()) {
                    seekBar.setProgress(1);
                } else {
                    seekBar.incrementProgressBy(1);
                }
            }
        });

        // A stored position of 0 or less is raised to 1; a value above the word count is left for
        // currentWord to lower.
        if (position <= 0) {
            position = 1;
        }
        int wc = words.size();
        seekBar.setMax(wc);
        progressBar.setMax(wc);
        // Setting the progress runs onProgressChanged when the value changes, which copies it into
        // position and the seek texts.
        seekBar.setProgress(position);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar progress starts at 0, so 0 is pushed back to 1 to keep positions
                // 1-based.
                if (progress <= 0) {
                    seekBar.setProgress(1);
                    progress = 1;
                }

                progressBar.setProgress(progress);

                position = progress;
                updateSeekText();
                updateProgressText();
            }
        });

        Spinner sortSpinner = (Spinner) view.findViewById(R.id.spin_sort);
        ArrayAdapter<String> sortSpinnerAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.Sort)
        );
        sortSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortSpinnerAdapter);
        sortSpinner.setSelection(sortIndex);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This position parameter is the spinner index and hides the field of the same
                // name; the quiz position is not touched.
                sortIndex = position;
                Prefs.setInt(getApplicationContext(), noteName + "GAME_SORT", position);

                shuffleButton.setVisibility(sortIndex == 2 ? View.VISIBLE : View.GONE);
                // The new sort takes effect right away, but position keeps its number, so the same
                // number may now show a different word.
                reloadWords();
                updateSeekText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Spinner sortDescSpinner = (Spinner) view.findViewById(R.id.spin_sort_desc);
        ArrayAdapter<String> sortDescSpinnerAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.SortDesc)
        );
        sortDescSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortDescSpinner.setAdapter(sortDescSpinnerAdapter);
        sortDescSpinner.setSelection(sortDescIndex);
        sortDescSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sortDescIndex = position;
                Prefs.setInt(getApplicationContext(), noteName + "GAME_SORT_DESC", position);

                reloadWords();
                updateSeekText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Spinner resultSpinner = (Spinner) view.findViewById(R.id.spin_result);
        ArrayAdapter<String> resultSpinnerAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.result_chk)
        );
        resultSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resultSpinner.setAdapter(resultSpinnerAdapter);
        resultSpinner.setSelection(resultIndex);
        resultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only stored here; saveAnswers reads it.
                resultIndex = position;
                Prefs.setInt(getApplicationContext(), noteName + "GAME_SPIN_CHK", resultIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        Spinner nextTSpinner = (Spinner) view.findViewById(R.id.spin_next_time);
        ArrayAdapter<String> nextSpinnerAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, new String[]{"0.5초", "1초", "2초", "3초", "4초", "5초"}
        );
        nextSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nextTSpinner.setAdapter(nextSpinnerAdapter);
        nextTSpinner.setSelection(nextTimeIndex);
        nextTSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                nextTimeIndex = position;
                // Index 0 means half a second, so the delay is never 0 ms; index 2 gives 2000 ms.
                if (position == 0) {
                    delayMillis = 500;
                } else {
                    delayMillis = position * 1000;
                }
                Prefs.setInt(getApplicationContext(), noteName + "GAME_NEXT_TIME", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(this);
        builder.setTitle("단어 퀴즈");
        builder.setView(view);
        builder.setPositiveButton("시작", new QuizRetryListener(this));
        builder.setNegativeButton("나가기", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Both the exit button and cancelling the dialog finish with RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        final AlertDialog dialog = builder.create();
        // With outside touches off, the dialog closes only through its buttons or the back key,
        // and the back key takes the cancel path that finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same steps as reloadQuiz; it always returns false.
     */
    final boolean reloadQuizState() {
        reloadWords();
        updateSeekText();
        return false;
    }

    final void reloadQuiz() {
        reloadWords();
        updateSeekText();
    }

    /**
     * Any exception, such as one thrown when the filtered list is empty and currentWord returns
     * null, is printed instead of stopping the caller.
     */
    final void refreshDisplay() {
        try {
            updateSeekText();
            showQuestion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Runs inside one Realm transaction and finds each answered word by note id and text, using
     * the first match. Answers are cleared and words reloaded inside the same transaction, so a
     * checked-only or unchecked-only list reflects the new chk values at once.
     */
    private void saveAnswers() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                for (String word : answers.keySet()) {
                    Word wordObj = realm.where(Word.class).equalTo("noteId", noteId).equalTo("word", word).findFirst();
                    // A wrong answer marks the word as checked and a correct one clears the check,
                    // unless "기록 안 함" is chosen. This is how missed words feed the checked-only
                    // filter next time.
                    if (resultIndex == 0) wordObj.setChk(!answers.get(word));
                }
                answers.clear();
                reloadWords();
            }
        });
    }

    final void showQuestion() {
        // The panel is hidden while a question is on screen; onBackPressed shows it again.
        if (panelVisible) {
            togglePanel();
        }

        updateProgressText();

        // The list is rebuilt on each call because the end of this method removes the correct
        // button from it.
        choiceButtons.clear();
        choiceButtons.add((RadioButton) findViewById(R.id.rb_game_1));
        choiceButtons.add((RadioButton) findViewById(R.id.rb_game_2));
        choiceButtons.add((RadioButton) findViewById(R.id.rb_game_3));
        choiceButtons.add((RadioButton) findViewById(R.id.rb_game_4));

        answered = true;

        for (RadioButton btn : choiceButtons) {
            btn.setChecked(false);
            // A new listener is set each time; it reads the Boolean tag assigned further down,
            // before the user can tap.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RadioButton b = (RadioButton) v;
                    if (answered) {
                        boolean isCorrect = (Boolean) b.getTag();
                        // Results are stored under the current word's text, which the summary
                        // dialog and saveAnswers later use to look the word up again.
                        answers.put(currentWord().getWord(), isCorrect);

                        int blue = Color.parseColor("#16698D");
                        int red = Color.parseColor("#E35865");
                        wordText.setTextColor(isCorrect ? blue : red);
                        correctButton.setTextColor(blue);
                        answered = false;

                        // The runnable reads position when it fires, so if the user moves with
                        // prev or next during the delay, it advances from wherever position is by
                        // then.
                        new Handler().postDelayed(() -> {
                            if (!isLast()) {
                                position++;
                                showQuestion();
                            } else {
                                showWrongWordsDialog();
                            }
                        }, delayMillis);
                    }
                }
            });
            btn.setTextColor(Color.BLACK);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getWordSize(-3));
        }

        Word word = currentWord();
        String balem = word.getBalem();

        wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.getWordSize(10));
        wordText.setText(word.getWord());
        wordText.setTextColor(ThemeColors.getPrimaryDarkColor(this));
        balemText.setText(balem);
        playSound(); // 단어 그냥 나타낼때 발음
        Random r = new Random();
        // Picks one of the four slots, 0 to 3, for the right meaning, so its place changes on
        // every question.
        int btn_pos = r.nextInt(choiceButtons.size());
        correctButton = choiceButtons.get(btn_pos);
        String mean = word.getMean();
        correctButton.setText(shortenMean(mean));
        correctButton.setTag(true);
        correctButton.setTextColor(Color.BLACK);

        // Leaves exactly three buttons to fill with wrong meanings.
        choiceButtons.remove(correctButton);

        // The query has no noteId filter, so distractors come from every stored word whose id
        // differs and whose meaning differs with case counted, for example "Apple" against
        // "apple".
        RealmResults<Word> realmResults = realm.where(Word.class).notEqualTo("id", word.getId()).notEqualTo("mean", mean, Case.SENSITIVE).findAll();
        for (RadioButton btn : choiceButtons) {
            // Each wrong choice is drawn on its own, with replacement, so two wrong buttons can
            // show the same meaning. With no other meaning stored, the wrong choices stay blank.
            Word w = realmResults.isEmpty() ? null : realmResults.get(r.nextInt(realmResults.size()));
            mean = w == null ? "" : w.getMean();
            btn.setText(w == null ? "" : shortenMean(mean));
            btn.setTextColor(Color.BLACK);
            btn.setTag(false);
        }
    }

    /**
     * Equality test: with 20 words, only position 20 counts as last.
     */
    final boolean isLast() {
        new StringBuilder("isLast ").append(position).append(" / ").append(wordCount);
        return (position == wordCount);
    }

    private boolean isFirst() {
        new StringBuilder("isFirst ").append(position).append(" / ").append(wordCount);
        return (position == 1);
    }

    /**
     * Writes into the latest dialog's seek texts; currentWord may lower position first, and any
     * exception, for example from a null word, is printed.
     */
    protected final void updateSeekText() {
        try {
            new StringBuilder("setSeekText mPosition ").append(position);
            new StringBuilder("setSeekText ").append(currentWord().getWord());

            seekNumText.setText(position + ". ");
            seekWordText.setText(currentWord().getWord());
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    final void playSound() {
        if (soundOn) {
            // Looks up the word on every call, so it follows any lowering of position done by
            // currentWord.
            TtsPlayer.getInstance(WordQuizActivity.this).speak(currentWord().getWord());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on each focus change, after layout has measured the views, to give the progress bar
        // the same width as the word text.
        int width = wordText.getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        lp.width = width;
        progressBar.setLayoutParams(lp);
    }

    /**
     * Splits the meaning on commas, shuffles the pieces and returns two of them joined with ", ",
     * or the only piece when there is one, so a three-part meaning shows a different pair in a
     * different order each time.
     */
    private static String shortenMean(String mean) {
        ArrayList<String> parts = WordUtils.split(mean, ",");
        Collections.shuffle(parts);
        if (parts.size() > 1) {
            return parts.get(0) + ", " + parts.get(1);
        } else {
            return parts.get(0);
        }
    }

    private void updateProgressText() {
        try {
            // Shows the 1-based position over the word count, for example "3/20".
            countText.setText(String.format("%d/%d", position, wordCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow goes through onBackPressed, so it stores the position, saves the
            // answers and reopens the options dialog instead of leaving.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        // The count view doubles as a button whose taps go to QuizClickListener.
        countText = (TextView) menu.findItem(R.id.menu_cnt).getActionView();
        countText.setOnClickListener(new QuizClickListener(WordQuizActivity.this));
        return super.onPrepareOptionsMenu(menu);
    }

    final void togglePanel() {
        // Slides the progress bar up by the toolbar height and fades it out over 250 ms when
        // hiding, and reverses that when showing.
        panelVisible = !panelVisible;
        progressBar.setEnabled(panelVisible);
        progressBar.animate().setDuration(250).translationY(panelVisible ? 0 : -toolbar.getHeight()).alpha(panelVisible ? 1 : 0).start();
    }

    /**
     * Back never leaves the quiz directly: it saves state and reopens the options dialog, whose
     * exit button or cancel path then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!skipSavePosition) {
            // Stored under the same note-keyed preference that onCreate reads as the starting
            // position.
            Prefs.setInt(this, noteName + "GAME_POS", progressBar.getProgress());
        }

        if (!panelVisible) {
            togglePanel();
        }

        // Answers are written before the dialog appears, so a changed checked state is already
        // applied when the star filter is used again.
        saveAnswers();
        showOptionsDialog();
    }

    protected final void showWrongWordsDialog() {
        final ArrayList<Word> wrongWords = new ArrayList<>();
        // Each answered word is looked up again by note and text before its result is checked.
        for (String word : answers.keySet()) {
            Word w = realm.where(Word.class).equalTo("noteId", noteId).equalTo("word", word).findFirst();
            if (!answers.get(word)) {
                wrongWords.add(w);
            }
        }

        if (wrongWords.size() == 0) {
            ToastHelper.show(getApplicationContext(), "모든 단어를 맞추셨습니다.", false, -1);
            // With nothing missed, the toast is followed by the back-key path, which still saves
            // the answers and reopens the options dialog.
            onBackPressed();
        } else {
            // saveAnswers clears the answers map, so wrongWords must be collected before this
            // call.
            saveAnswers();
            WordListAdapter wordAdapter = new WordListAdapter(this, wrongWords);
            new StyledAlertDialogBuilder(this).setTitle("틀린 단어").setAdapter(wordAdapter, null).
                    setPositiveButton("새 단어장으로 저장", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EditDialogs.showCreateNoteDialog(WordQuizActivity.this, new EditDialogs.ItemEditListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    String logTag = "handleMessage ";
                                    // One manual transaction holds all inserts, so an exception
                                    // cancels every copy instead of leaving a partial note.
                                    realm.beginTransaction();
                                    try {
                                        for (Word w : wrongWords) {
                                            new StringBuilder(logTag).append(position)
                                                    .append(" / ").append(w);
                                            // The int passed to this callback is used as the
                                            // target note id, and it hides the position field;
                                            // each missed word is copied by its text, balem and
                                            // meaning.
                                            RealmHelper.insertWord(realm, position, w.getWord(), w.getBalem(), w.getMean());
                                        }
                                        realm.commitTransaction();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        realm.cancelTransaction();
                                    }
                                    // Every path out of this dialog, whether save, cancel or
                                    // close, returns to the options dialog.
                                    showOptionsDialog();
                                }

                                @Override
                                public void onCancelled() {
                                    showOptionsDialog();
                                }
                            });
                        }
                    }).setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showOptionsDialog();
                }
            }).show();
        }
    }

    /**
     * Positions are 1-based, so the word is at index position - 1. If the index is out of range,
     * for example after the list shrinks, position is lowered by one and the lookup retried. This
     * changes position as a side effect, so callers see the clamped value. An empty list leaves
     * position at 1 and returns null.
     */
    final Word currentWord() {
        // 범위를 벗어나면 위치를 하나씩 줄여 다시 시도
        while (position > 1) {
            // For example, with position 12 and only 5 words, indices 11 down to 5 fail, position
            // drops to 5 and index 4 is returned.
            try {
                return words.get(position - 1);
            } catch (Exception e) {
                position--;
            }
        }
        position = 1;
        return words.isEmpty() ? null : words.get(0);
    }
}
