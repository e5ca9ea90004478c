/*
 * Runs a swipe-card review of one note's words. A setup dialog picks the star filter, sort column
 * and order, result mode and starting word, and keeps these in per-note preferences. Pressing
 * Start copies the Realm query results from the chosen word onward into the card list. Each left
 * or right swipe advances a 1-based position and, in result mode 0, records a false or true answer
 * for that word. Going back writes those answers to the words' chk flags in one transaction,
 * stores the position and reopens the dialog. position is shared by the seek bar, the counter,
 * currentWord and isLastWord, so it must stay in step with the card list.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.tts.TtsPlayer;
import com.oblalio.VocaRoidLite.util.StarIconToggle;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.WordUtils;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;
import com.oblalio.VocaRoidLite.ui.widget.RoundRectDrawable;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * Implements OnLongClickListener only for the sound button's hint toast; the other listeners are
 * anonymous classes or helper listeners built with this activity, and they read and write its
 * fields directly.
 */
@SuppressWarnings("WeakerAccess")
public class WordLRActivity extends BaseActivity implements View.OnLongClickListener {

    /**
     * Each constant is appended to the note title to form a preference key, so every note keeps
     * its own sort column, sort order, result mode and position. Two notes with the same title
     * share these keys.
     */
    private static final String SORT_PREFIX = "LR_SORT";
    private static final String SORT_DESC_PREFIX = "LR_SORT_DESC";
    private static final String SPIN_PREFIX = "LR_SPIN_CHK";
    private static final String POSITION_PREFIX = "LR_POS";

    // Vars
    ArrayList<Word> cards;
    /**
     * Backs the fling view with the cards list. Its checkedMap maps word text to the swipe answer
     * until saveResults writes the answers out, so two words with the same text share one entry.
     */
    WordCardAdapter adapter;

    // Ui
    private ImageButton shuffleButton;
    private ImageButton starButton;
    SeekBar seekBar;
    private TextView seekNumText;
    private TextView seekWordText;
    ImageButton soundButton;
    SwipeFlingAdapterView flingView;

    /**
     * Read from the NOTE_ID intent extra, 0 when it is absent; the word queries filter on it.
     */
    private int noteId;
    private String noteTitle;

    /**
     * The current filtered and sorted result; position n refers to the element at index n - 1.
     */
    RealmResults<Word> wordResults;

    /**
     * 1-based index of the current word in wordResults. It is seeded from preferences with a
     * default of 1 and raised back to 1 wherever it could drop to 0 or below.
     */
    int position;
    /**
     * Size of wordResults at the last reload; isLastWord compares position against it.
     */
    int wordCount;

    boolean soundEnabled = false; // always disabled at the beginning.

    /**
     * Index chosen in the Sort spinner, mapped to a field name by Prefs.getColumn; value 2 makes
     * the shuffle button visible.
     */
    private int sortType;
    /**
     * Index chosen in the result spinner. 0 means swipes are recorded as answers and the left and
     * right indicators show; any other value only pages through the cards.
     */
    int resultFilter;
    /**
     * 0 sorts ascending; any other value sorts descending.
     */
    private int sortDescType;

    /**
     * State 0 means all words, 1 only words with chk true, 2 only words with chk false, as
     * reloadWords maps it.
     */
    private StarIconToggle starToggle;

    ProgressBar progressBar;
    /**
     * Set only in onCreateOptionsMenu. Writes to it are wrapped in try blocks so a missing counter
     * does not break the swipe flow.
     */
    TextView counterText;

    /**
     * Rounded card in the theme's primary colour, shown behind the setup dialog and hidden again
     * when Start is pressed.
     */
    private View baseCard;

    /**
     * True while the progress bar is shown. The first swipe and Start hide it, and onBackPressed
     * restores it.
     */
    boolean isControlsShown = true;

    /**
     * Order matters here. noteTitle must be loaded before the preference keys are built, and
     * reloadWords must run before showOptionDialog because the dialog reads wordResults. The
     * adapter can be created after the dialog is shown because only the dialog's Start button uses
     * it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_lr);

        starToggle = new StarIconToggle(this, (byte) 0);

        cards = new ArrayList<>();

        setupToolbar(false, true);

        // Defaults to 0 when the intent carries no NOTE_ID.
        noteId = getIntent().getIntExtra("NOTE_ID", 0);
        noteTitle = RealmHelper.getNoteName(realm, noteId);

        getSupportActionBar().setTitle(noteTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.prog);

        // 드래그 카드 백그라운드
        baseCard = findViewById(R.id.base_card);
        baseCard.setBackgroundDrawable(new RoundRectDrawable(ThemeColors.getPrimaryColor(this)));
        baseCard.setVisibility(View.GONE);

        // 사운드
        soundButton = (ImageButton) findViewById(R.id.chk_wordlr_sound);
        soundButton.setImageDrawable(new IconicsDrawable(getApplicationContext(),
                GoogleMaterial.Icon.gmd_volume_off).actionBar().color(Color.WHITE));

        // A long press shows a usage hint through onLongClick instead of toggling the sound.
        soundButton.setOnLongClickListener(this);

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A tap only flips the flag and swaps the icon. Speech happens later, on swipes
                // and card taps, while the flag is true.
                soundEnabled = !soundEnabled;
                soundButton.setImageDrawable(new IconicsDrawable(getApplicationContext(), soundEnabled ? GoogleMaterial.Icon.gmd_volume_up : GoogleMaterial.Icon.gmd_volume_off)
                        .actionBar().color(Color.WHITE));

                if (! soundEnabled) {
                }
            }
        });

        // Load Persisted values
        position = Prefs.getInt(getApplicationContext(), noteTitle + POSITION_PREFIX, 1);
        sortType = Prefs.getInt(this, noteTitle + SORT_PREFIX, 0);
        sortDescType = Prefs.getInt(this, noteTitle + SORT_DESC_PREFIX, 0);
        resultFilter = Prefs.getInt(this, noteTitle + SPIN_PREFIX, 0);

        // Fills wordResults and wordCount, which showOptionDialog needs for its seek bar range and
        // its star-filter check.
        reloadWords();

        showOptionDialog();

        adapter = new WordCardAdapter(this, cards);
        flingView = (SwipeFlingAdapterView) findViewById(R.id.frame);
        flingView.setAdapter(adapter);
        flingView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

            // top card removed from the stack
            @Override public void removeFirstObjectInAdapter() {
                // Removing index 0 keeps the head of cards equal to the visible top card, so it
                // stays in step with position.
                cards.remove(0);
                adapter.notifyDataSetChanged();
            }

            @Override public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            // card swiped to the left
            @Override public void onLeftCardExit(Object dataObject) {
                new StringBuilder("onLeftCardExit ").append(currentWord().getWord());
                // A left swipe counts as an incorrect answer; a right swipe, below, counts as
                // correct.
                recordAnswer(false);
            }

            // card swiped to the right
            @Override public void onRightCardExit(Object dataObject) {
                new StringBuilder("onRightCardExit ").append(currentWord().getWord());
                recordAnswer(true);
            }

            // Shared by both swipe directions. position is advanced only after the answer is
            // stored, so currentWord() still returns the word just swiped and the answer is keyed
            // to it. Example: with wordCount 10 and position 9, a swipe records word 9 and moves
            // to 10; the next swipe records word 10, and isLastWord sends the flow to
            // onBackPressed instead of advancing.
            private void recordAnswer(boolean answer) {
                if (isControlsShown) {
                    toggleControls();
                }

                // Only result mode 0 records answers; a later answer for the same word text
                // overwrites the earlier one.
                if (resultFilter == 0) {
                    adapter.checkedMap.put(currentWord().getWord(), answer);
                }

                if (isLastWord()) {
                    onBackPressed();
                } else {
                    // The progress bar and position advance together, so the bar tracks the
                    // 1-based position.
                    progressBar.incrementProgressBy(1);
                    position++;
                    try {
                        counterText.setText(String.format("%d/%d", position, wordCount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Speaks the word that has just become current, which is the new top card.
                    if (soundEnabled) {
                        TtsPlayer.getInstance(WordLRActivity.this).speak(currentWord().getWord());
                    }
                }
            }

            // card dragged; negative is left, positive is right
            @Override public void onScroll(float progress) {
                // Fades the indicators on the top card by drag distance. For example, dragging
                // left to -0.4 gives the left indicator alpha 0.4 and the star alpha 0.6, and
                // dragging right mirrors this. At 0 only the star is fully opaque. The catch
                // covers a missing selected view or indicator.
                try {
                    View rootView = flingView.getSelectedView();
                    boolean left = progress < 0;
                    boolean right = progress > 0;

                    final View starIndicator = rootView.findViewById(R.id.item_swipe_star_indicator);
                    final View leftIndicator = rootView.findViewById(R.id.item_swipe_left_indicator);
                    final View rightIndicator = rootView.findViewById(R.id.item_swipe_right_indicator);

                    // In result modes other than 0 swipes are not recorded, so the left and right
                    // indicators stay invisible.
                    if (resultFilter == 0) {
                        leftIndicator.setVisibility(View.VISIBLE);
                        rightIndicator.setVisibility(View.VISIBLE);
                    } else {
                        leftIndicator.setVisibility(View.INVISIBLE);
                        rightIndicator.setVisibility(View.INVISIBLE);
                    }

                    if (left) {
                        if (resultFilter == 0) {
                            starIndicator.setAlpha(1+progress);
                        }

                        leftIndicator.setAlpha(-progress);
                        rightIndicator.setAlpha(0);

                    } else if (right) {
                        if (resultFilter == 0) {
                            starIndicator.setAlpha(1-progress);
                        }
                        leftIndicator.setAlpha(0);
                        rightIndicator.setAlpha(progress);

                    } else {
                        starIndicator.setAlpha(1);
                        leftIndicator.setAlpha(0);
                        rightIndicator.setAlpha(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        flingView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            // card tapped
            @Override public void onItemClicked(int itemPosition, Object dataObject) {
                // Uses currentWord() instead of dataObject. The meaning shown follows position,
                // which matches the top card while swipes advance position and cards together.
                ToastHelper.show(getApplicationContext(), currentWord().getMean(), false, -1);
                if (soundEnabled) {
                    TtsPlayer.getInstance(WordLRActivity.this).speak(currentWord().getWord());
                }
            }
        });

        setupAdContainer(this);
    }

    /**
     * Rebuilds wordResults from the star state and the sort settings and refreshes wordCount. It
     * neither clamps position nor touches cards, so callers refresh the seek text, and currentWord
     * lowers position if the new result is shorter.
     */
    private void reloadWords() {
        RealmQuery query;

        switch (starToggle.state) {
            case 1:
                query = realm.where(Word.class)
                        .equalTo("noteId", noteId)
                        .equalTo("chk", true);
                break;
            case 2:
                query = realm.where(Word.class)
                        .equalTo("noteId", noteId)
                        .equalTo("chk", false);
                break;
            default:
                query = realm.where(Word.class)
                        .equalTo("noteId", noteId);
                break;
        }

        // sortDescType 0 gives ascending order; any other value gives descending order.
        wordResults = query.sort(Prefs.getColumn(sortType), sortDescType == 0 ? Sort.ASCENDING : Sort.DESCENDING)
                .findAll();
        wordCount = wordResults.size();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button goes through onBackPressed, so it saves results and returns to the
            // setup dialog rather than closing the screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Inflates a new dialog view on each call (at creation and on every back press) and points
     * starButton, shuffleButton, seekBar and the seek texts at that view. Start fills cards from
     * index position - 1 to the end; Exit or cancel finishes the activity.
     */
    private void showOptionDialog() {
        View dlgView = LayoutInflater.from(this).inflate(R.layout.dlg_option_lr, null);

        starButton = (ImageButton) dlgView.findViewById(R.id.star);
        shuffleButton = (ImageButton) dlgView.findViewById(R.id.shuffle);

        seekNumText = (TextView) dlgView.findViewById(R.id.dlg_seekbar_num);
        seekWordText = (TextView) dlgView.findViewById(R.id.dlg_seekbar_word);
        seekBar = (SeekBar) dlgView.findViewById(R.id.dlg_seekbar);

        // Starts hidden; the sort spinner shows it only for sort type 2.
        shuffleButton.setVisibility(View.GONE);

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DialogInterface.OnClickListener onPositive = new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The reload waits until WordUtils posts to this Handler, so the preview
                        // text reflects the new order.
                        WordUtils.shuffleNoteWords(WordLRActivity.this, noteId, new Handler() {
                            @Override public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                reloadWords();
                                updateSeekText();
                            }
                        });
                    }
                };

                new StyledAlertDialogBuilder(WordLRActivity.this)
                        .setTitle("\ub2e8\uc5b4 \uc11e\uae30")
                        .setMessage("\ub2e8\uc5b4\uc758 \uc21c\uc11c\ub97c \uc11e\uc73c\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
                        .setPositiveButton("\uc11e\uae30", onPositive)
                        .setNegativeButton("\uc544\ub2c8\uc624", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // Declining also reloads and refreshes the preview.
                                reloadWords();
                                updateSeekText();
                            }
                        })
                        .create()
                        .show();
            }
        });

        shuffleButton.setImageDrawable(new IconicsDrawable(this, CommunityMaterial.Icon.cmd_shuffle_variant)
                .sizeDp(22)
                .color(ContextCompat.getColor(this, R.color.primary)));

        // A star filter kept from an earlier session may leave no word (no checked word in state
        // 1, no unchecked one in state 2). In that case, fall back to all words and restart at the
        // first.
        if (starToggle.state == 1 || starToggle.state == 2) {
            // wordResults already holds only the filtered words, so this count is 0 exactly when
            // the kept filter leaves nothing to study.
            boolean noneChecked = wordResults.where()
                    .equalTo("chk", starToggle.state == 1)
                    .count() == 0L;

            if (noneChecked) {
                starToggle.setStar(0);
                position = 1;
                reloadWords();
            }
        }

        starButton.setImageDrawable(starToggle.drawable);

        starButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // From state 0 the toggle does not advance when the note has no checked word,
                // because state 1 would be empty. From states 1 and 2 it always advances.
                if (starToggle.state == 0 && wordResults.where()
                        .equalTo("chk", true)
                        .count() == 0L) {
                    ToastHelper.show(getApplicationContext(), noteTitle + " \ub2e8\uc5b4\uc7a5\uc5d0 \uccb4\ud06c\ub41c \ub2e8\uc5b4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", false, -1);
                } else {
                    starButton.setImageDrawable(starToggle.nextStar());
                    reloadWords();

                    // Entering state 1 restarts at the first word. Other states keep position,
                    // which currentWord lowers if it is beyond the new result.
                    if (starToggle.state == 1) {
                        position = 1;
                    }

                    // The seek bar and progress bar ranges follow the size of the new result.
                    int length = wordResults.size();
                    seekBar.setMax(length);
                    progressBar.setMax(length);
                    updateSeekText();
                }
            }
        });

        ImageButton ibtn_dlg_left = (ImageButton) dlgView.findViewById(R.id.ibtn_dlg_left);
        ibtn_dlg_left.setImageDrawable(new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_left)
                .actionBar().color(ThemeColors.getPrimaryColor(this)));
        ibtn_dlg_left.setOnClickListener(new PrevClickListener(this));

        ImageButton ibtn_dlg_right = (ImageButton) dlgView.findViewById(R.id.ibtn_dlg_right);
        ibtn_dlg_right.setImageDrawable(new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_chevron_right)
                .actionBar().color(ThemeColors.getPrimaryColor(this)));
        ibtn_dlg_right.setOnClickListener(new NextClickListener(this));

        // A stored or reduced position of 0 or less is raised to 1 before it reaches the seek bar.
        if (position <= 0) {
            position = 1;
        }

        int maxSize = wordResults.size();
        seekBar.setMax(maxSize);

        progressBar.setMax(maxSize);

        // The seek bar ranges from 0 to size but is used 1-based. With 10 words, thumb values 1 to
        // 10 map directly to position, and 0 is pushed back to 1 below.
        seekBar.setProgress(position);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snapping to 1 calls this listener again with progress 1, and that call completes
                // the update.
                if (progress <= 0) {
                    progress = 1;
                    seekBar.setProgress(progress);
                }

                progressBar.setProgress(progress);

                // Dragging sets position directly, and Start then begins the cards at this word.
                position = progress;

                updateSeekText();

                try {
                    counterText.setText(String.format("%d/%d", position, wordCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Sort Spinner
        Spinner spin_sort = (Spinner) dlgView.findViewById(R.id.spin_sort);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.Sort));
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_sort.setAdapter(adapter1);
        spin_sort.setSelection(sortType);

        spin_sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                sortType = pos;
                Prefs.setInt(getApplicationContext(), noteTitle + SORT_PREFIX, sortType);

                // Shuffling is offered only for sort type 2.
                if (sortType == 2) {
                    shuffleButton.setVisibility(View.VISIBLE);
                } else {
                    shuffleButton.setVisibility(View.GONE);
                }

                // A new sort column changes the order, so the result is reloaded and the preview
                // word refreshed.
                reloadWords();
                updateSeekText();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Sort Descending Spinner
        Spinner spin_sortDesc = (Spinner) dlgView.findViewById(R.id.spin_sort_desc);
        ArrayAdapter<String> adpDescSort = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.SortDesc));

        adpDescSort.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_sortDesc.setAdapter(adpDescSort);

        spin_sortDesc.setSelection(sortDescType);

        spin_sortDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                sortDescType = pos;
                Prefs.setInt(getApplicationContext(), noteTitle + SORT_DESC_PREFIX, sortDescType);
                reloadWords();
                updateSeekText();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner spin_chk = (Spinner) dlgView.findViewById(R.id.spin_result);
        ArrayAdapter<String> adp_chk = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.result_chk));
        adp_chk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_chk.setAdapter(adp_chk);
        spin_chk.setSelection(resultFilter);

        spin_chk.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Only the stored mode changes here; it affects the next swipes and drag
                // indicators.
                resultFilter = pos;
                Prefs.setInt(getApplicationContext(), noteTitle + SPIN_PREFIX, resultFilter);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        StyledAlertDialogBuilder builder = new StyledAlertDialogBuilder(this);
        builder.setTitle("\uce74\ub4dc \ud559\uc2b5");
        builder.setView(dlgView);
        // Start copies the words from index position - 1 to the end into cards. With position 3
        // and 10 words, indices 2 to 9 give eight cards. The controls are hidden and the counter
        // is shown; the outer catch logs any failure.
        builder.setPositiveButton("\uc2dc\uc791", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                try {
                    cards.clear();
                    for (int i = position -1; i < wordResults.size(); i++) {
                        cards.add(wordResults.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    flingView.requestLayout();

                    baseCard.setVisibility(View.GONE);

                    if (isControlsShown) {
                        toggleControls();
                    }

                    updateSeekText();

                    try {
                        counterText.setText(String.format("%d/%d", position, wordCount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new StringBuilder("e ").append(e.getMessage());
                }
            }
        });
        // Exit and cancel both finish the activity, so a back press on the dialog leaves the
        // screen.
        builder.setNegativeButton("\ub098\uac00\uae30", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                WordLRActivity.this.finish();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                WordLRActivity.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        // Outside taps do not dismiss the dialog, so it closes only through Start, Exit or cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Shows the base card behind the dialog; Start hides it again.
        baseCard.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the 1-based position and the current word in the dialog. currentWord is called before
     * the number is written, so the number reflects any lowering it made. An empty result gives a
     * null word, which the catch absorbs.
     */
    protected final void updateSeekText() {
        try {
            new StringBuilder("setSeekText mPosition ").append(position);
            new StringBuilder("setSeekText ").append(currentWord().getWord());

            seekNumText.setText(String.format("%d. ", position));
            seekWordText.setText(currentWord().getWord());
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Steps position down until get succeeds, which clamps it to the last valid index. For
     * example, position 12 with 10 results returns index 9 and leaves position at 10. With no
     * results position stops at 1 and null is returned.
     */
    final Word currentWord() {
        while (position > 1) {
            try {
                return wordResults.get(position -1);
            } catch (Exception e) {
                position--;
            }
        }
        position = 1;
        return wordResults.isEmpty() ? null : wordResults.get(0);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ends a round without finishing the activity. position is stored before saveResults lowers
     * it, so the preference keeps the value before that change, while the reopened dialog uses the
     * lowered one.
     */
    @Override public void onBackPressed() {
        Prefs.setInt(this, noteTitle + POSITION_PREFIX, position);

        saveResults();

        if (!isControlsShown) {
            toggleControls();
        }

        cards.clear();
        adapter.notifyDataSetChanged();
        showOptionDialog();
    }

    /**
     * Writes each recorded answer to the matching word's chk flag in one transaction, looking the
     * word up by noteId and text. After the commit, position moves back by the number of false
     * answers. Example: position 8 with three false answers becomes 5; position 2 with three
     * becomes -1 and is raised to 1. If an exception occurs, such as a word no longer found, the
     * transaction is cancelled and checkedMap is kept.
     */
    private void saveResults() {
        // Nothing recorded, as in result modes other than 0, means no transaction and no change to
        // position.
        if (adapter.checkedMap.size() == 0) {
            return;
        }

        try {
            realm.beginTransaction();

            int incorrects = 0;

            for (String word : adapter.checkedMap.keySet()) {
                Word w = realm.where(Word.class)
                        .equalTo("noteId", noteId)
                        .equalTo("word", word)
                        .findFirst();

                Boolean chk = adapter.checkedMap.get(word);
                w.setChk(chk);
                new StringBuilder("word ").append(w.getWord()).append(" / ").append(w.isChk()).append(" / ")
                        .append(chk);

                if (! chk) {
                    incorrects++;
                }
            }

            realm.commitTransaction();

            position -= incorrects;
            if (position <= 0) {
                position = 1;
            }

            adapter.checkedMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        // The counter is the menu item's action view; tapping it shows or hides the progress bar.
        counterText = (TextView) menu.findItem(R.id.menu_cnt).getActionView();
        counterText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                toggleControls();
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Slides the progress bar up by the toolbar height while fading it out, or back to offset 0
     * and full opacity, over 250 ms. The bar is disabled while hidden.
     */
    final void toggleControls() {
        isControlsShown = !isControlsShown;
        progressBar.setEnabled(isControlsShown);
        progressBar.animate()
                .setDuration(250)
                .translationY(isControlsShown ? 0 : -toolbar.getHeight())
                .alpha(isControlsShown ? 1 : 0)
                .start();
    }

    /**
     * Only the sound button registers this listener, and its hint text is shown as a toast.
     */
    @Override
    public boolean onLongClick(View v) {
        String msg = "";
        switch (v.getId()) {
            case R.id.chk_wordlr_sound:
                msg = "\ud65c\uc131\ud654 \ud6c4 \ub2e8\uc5b4\ub97c \uc120\ud0dd\ud558\uac70\ub098, \ubd84\ub958\uc804 \ub2e8\uc5b4\uc758  \ubc1c\uc74c\uc744 \uc7ac\uc0dd\ud569\ub2c8\ub2e4.";
                break;
        }

        ToastHelper.show(getApplicationContext(), msg, false, -1);

        return true;
    }

    /**
     * Exact equality: position 10 of wordCount 10 is the last word. recordAnswer relies on this to
     * end the round rather than advance.
     */
    final boolean isLastWord() {
        new StringBuilder("isLast ").append(position)
                .append(" / ").append(wordCount);

        return (position == wordCount);
    }

}
