/*
 * Builds the word card dialog used to add a vocabulary word or edit a stored one, with an editable
 * list of meanings. The mode chosen by the constructor drives which controls show and how
 * SaveClickListener saves. The package-visible fields are the state the listener and transaction
 * classes read and change, and the dialog owns a Realm opened at construction that closeDialog
 * closes. initView shows the dialog before finding its buttons, because AlertDialog creates its
 * button views only once shown.
 */
package com.oblalio.VocaRoidLite.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Note;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.ui.widget.StyledAlertDialogBuilder;
import com.oblalio.VocaRoidLite.util.AppUtils;
import com.oblalio.VocaRoidLite.util.ThemeColors;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.WordUtils;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmResults;

public final class WordCardDialog extends AlertDialog
{
	/**
	 * 0 adds to a given note, 1 edits editingWord, 2 adds a prefilled word into a note picked from
	 * a spinner; 3 is treated like 2 wherever it is checked.
	 */
	int mode = 0;
	/**
	 * Spelling the card opened with; empty means the title dialog opens at once. Later title edits
	 * live only in titleView, which is what SaveClickListener reads.
	 */
	String word = "";

	String pronunciation = "";
	/**
	 * Backs the meaning adapter directly, so adding, editing and deleting change this list and
	 * then notify the adapter.
	 */
	ArrayList<String> meanings = new ArrayList<>();

	/**
	 * Opened when the dialog is constructed; closeDialog closes it, so every way out of the card
	 * goes through closeDialog.
	 */
	Realm realm = Realm.getDefaultInstance();
	/**
	 * In mode 2 this is set by the note spinner's selection callback rather than the constructor.
	 */
	int noteId;
	String noteTitle;
	/**
	 * Set only in mode 1; UpdateWordTransaction writes the new word and meanings onto it.
	 */
	Word editingWord;

	/**
	 * Read by SaveClickListener: the title text is the word to save, and nonempty input text
	 * blocks saving.
	 */
	TextView titleView;
	EditText inputEdit;

	private WordMeaningAdapter meaningAdapter;
	private ListView cardList;
	/**
	 * Latest title editor, kept so the back press handler and its own OK button can dismiss it.
	 */
	private AlertDialog editDialog;

	/**
	 * Mode 0: empty card for a known note; the title dialog opens at once since word is empty.
	 */
	WordCardDialog(Context context, int noteId) {
		super(context, R.style.VocaAlertDialogStyle);
		mode = 0;
		this.noteId = noteId;
		noteTitle = RealmHelper.getNoteName(realm, this.noteId);
		initView();
	}

	/**
	 * Mode 2: card prefilled by the caller; noteId and noteTitle come from the spinner set up in
	 * initView.
	 */
	WordCardDialog(Context context, String word, String pronunciation, ArrayList<String> meanings) {
		super(context, R.style.VocaAlertDialogStyle);
		mode = 2;
		this.word = word;
		this.pronunciation = pronunciation;
		this.meanings.addAll(meanings);
		initView();
	}

	WordCardDialog(Context context, Word editingWord) {
		super(context, R.style.VocaAlertDialogStyle);
		mode = 1;
		this.editingWord = editingWord;
		this.noteId = editingWord.getNoteId();
		noteTitle = RealmHelper.getNoteName(realm, this.noteId);
		this.word = editingWord.getWord();
		this.pronunciation = editingWord.getBalem();
		// Splits the stored meaning string on commas, reversing SaveClickListener's comma and
		// space join.
		this.meanings.addAll(WordUtils.split(editingWord.getMean(), ","));
		initView();
	}

	private void initView() {
		// Setup Dialog View
		LinearLayout v = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wordcard, null);

		View divider = v.findViewById(R.id.divider);
		divider.setBackgroundColor(ThemeColors.getAccentColor(getContext()));

		setView(v);
		// A Message creates the positive button with no listener; the real click handler is
		// attached after show.
		setButton(BUTTON_POSITIVE, "저장", new Message());
		setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), new CancelClickListener(WordCardDialog.this));
		// A tap outside cancels the card; that too ends in closeDialog.
		setOnCancelListener(dialogInterface -> closeDialog());
		// Must come before getButton below, which has no button until the dialog is shown.
		show();

		titleView = (TextView) v.findViewById(R.id.alertTitle);
		titleView.setOnClickListener(new TitleClickListener(WordCardDialog.this));
		titleView.setHint("단어를 입력해주세요.");

		// Setup Sound Button
		final ImageButton soundButton = (ImageButton) v.findViewById(R.id.sound);
		// The sound button needs a word to speak, so mode 0 and a blank word hide it.
		if (mode != 0 && !TextUtils.isEmpty(word)) {
			soundButton.setVisibility(View.VISIBLE);
		} else {
			soundButton.setVisibility(View.GONE);
		}
		soundButton.setImageDrawable(new IconicsDrawable(getContext(), GoogleMaterial.Icon.gmd_volume_up).sizeDp(18).color(Color.GRAY));
		soundButton.setOnClickListener(new SoundButtonListener(WordCardDialog.this));

		// Setup Menu Button
		final ImageButton menuButton = (ImageButton) v.findViewById(R.id.menu);
		menuButton.setImageDrawable(new IconicsDrawable(getContext(), GoogleMaterial.Icon.gmd_more_vert).sizeDp(18).color(Color.GRAY));
		// The menu acts on a stored word, so only mode 1 shows it.
		if (mode == 1) {
			menuButton.setVisibility(View.VISIBLE);
		} else {
			menuButton.setVisibility(View.GONE);
		}
		menuButton.setOnClickListener(new MenuButtonListener(WordCardDialog.this));

		// Setup Word Meaning List
		cardList = (ListView) v.findViewById(R.id.list_card);
		meaningAdapter = new WordMeaningAdapter(getContext(), meanings);
		cardList.setAdapter(meaningAdapter);

		if (mode == 2 || mode == 3) {
			Spinner noteSpin = (Spinner) v.findViewById(R.id.spin_card);
			noteSpin.setVisibility(View.VISIBLE);
			noteSpin.setPrompt("단어장 선택");
			// Notes ordered by their sort field; spinner position i maps to notes.get(i).
			final RealmResults<Note> notes = realm.where(Note.class).sort("sort").findAll();
			noteSpin.setAdapter(new NoteAdapter(getContext(), notes));
			// Restores the last picked position, stored app-wide under CARD_SPIN and updated on
			// each selection.
			noteSpin.setSelection(Prefs.getInt(getContext().getApplicationContext(), "CARD_SPIN", 0));
			noteSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					// Sets the target note that the duplicate check and insert in
					// SaveClickListener read.
					noteId = notes.get(i).getId();
					noteTitle = RealmHelper.getNoteName(realm, noteId);
					Prefs.setInt(getContext(), "CARD_SPIN", i);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
				}
			});
		}

		// Setup Word Meaning Input
		inputEdit = (EditText) v.findViewById(R.id.ed_card_input);
		inputEdit.setOnEditorActionListener(new EditorActionListener(WordCardDialog.this));
		AppUtils.showKeyboard(getContext(), inputEdit);

		// Setup Meaning Add Button
		ImageButton plusButton = (ImageButton) v.findViewById(R.id.ibtn_card_plus);
		plusButton.setImageDrawable(new IconicsDrawable(getContext(), GoogleMaterial.Icon.gmd_add).sizeDp(18).color(ContextCompat.getColor(getContext(), R.color.primary)));
		plusButton.setOnClickListener(new AddClickListener(WordCardDialog.this));
		plusButton.setOnLongClickListener(new AddLongClickListener(WordCardDialog.this));

		Button okButton = getButton(BUTTON_POSITIVE);
		// Replacing the button's own click listener bypasses AlertDialog's auto-dismiss, so the
		// card stays open when SaveClickListener rejects the input.
		okButton.setOnClickListener(new SaveClickListener(WordCardDialog.this));

		// With no word the title editor opens first and its OK fills the title; otherwise the word
		// shows directly.
		if (TextUtils.isEmpty(word)) {
			showEditTitleDialog();
		} else {
			titleView.setText(word);
		}
	}

	/**
	 * The isClosed check lets cancel, back and save each reach here without closing the Realm
	 * twice.
	 */
	final void closeDialog() {
		if (realm != null && !realm.isClosed()) realm.close();
		dismiss();
	}

	/**
	 * 단어 이름 수정 다이얼로그.
	 */
	final void showEditTitleDialog() {
		LinearLayout v = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dlg_edit, null);
		final EditText et = (EditText) v.findViewById(R.id.edit_text);
		et.setHint("스펠링을 입력하세요.");
		AppUtils.showKeyboard(getContext(), et);

		String dlgTitle = "단어 추가";
		// Existing title text switches the heading to editing and prefills the field with the
		// cursor at its end.
		final String defaultTitle = titleView.getText().toString();
		if (!TextUtils.isEmpty(defaultTitle)) {
			dlgTitle = "단어 수정";
			et.setText(defaultTitle);
			et.setSelection(defaultTitle.length());
		}

		// In mode 3 the opening word replaces whatever the title view holds.
		if (mode == 3 && !TextUtils.isEmpty(word)) {
			et.setText(word);
			et.setSelection(word.length());
		}

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				String title = et.getText().toString().trim();
				// Blank input opens a fresh editor that replaces editDialog, so the prompt repeats
				// until a title is given or the editor is cancelled.
				if (TextUtils.isEmpty(title)) {
					ToastHelper.show(getContext(), "단어를 입력해주세요.", false, -1);
					showEditTitleDialog();
				} else {
					editDialog.dismiss();
					titleView.setText(title);
					// Moves the keyboard to the meaning input once the title is set.
					AppUtils.showKeyboard(getContext(), inputEdit);
				}
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				di.dismiss();
			}
		};

		editDialog = new StyledAlertDialogBuilder(getContext())
			.setTitle(dlgTitle)
			.setCancelable(true)
			.setView(v)
			.setPositiveButton(android.R.string.ok, okListener)
			.setNegativeButton(android.R.string.cancel, cancelListener)
			.create();

		editDialog.show();
	}

	/**
	 * Dismisses any open title editor, then closes the card through closeDialog instead of the
	 * default cancel, so the Realm is released.
	 */
	@Override
	public void onBackPressed() {
		if (editDialog != null && editDialog.isShowing()) {
			editDialog.dismiss();
		}

		closeDialog();
	}

	/**
	 * Trims the input, so "  run " adds "run"; a nonblank value is appended, the field cleared and
	 * the list scrolled to its end, while blank input only shows a toast.
	 */
	final void addMeaning() {
		String inputString = inputEdit.getText().toString().trim();
		if (!inputString.equals("")) {
			meanings.add(inputString);
			inputEdit.setText("");
			meaningAdapter.notifyDataSetChanged();
			cardList.setSelection(cardList.getCount());
		} else {
			ToastHelper.show(getContext(), "의미를 입력해주세요.", false, -1);
		}
	}

	/**
	 * Renders meanings as rows; tapping a row edits that meaning in a small dialog and the clear
	 * button removes it, both changing meanings directly and then refreshing.
	 */
	private final class WordMeaningAdapter extends ArrayAdapter<String> {
		WordMeaningAdapter(Context context, ArrayList<String> mean) {
			super(context, R.layout.wordcard_row, mean);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(getContext());
				v = vi.inflate(R.layout.wordcard_row, null);
			}

			((LinearLayout) v.findViewById(R.id.lin_card_row)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout dlgView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dlg_edit, null);
					final EditText editText = (EditText) dlgView.findViewById(R.id.edit_text);
					editText.setText(meanings.get(position));
					editText.setSelection(editText.length());
					AppUtils.showKeyboard(getContext(), editText);

					new StyledAlertDialogBuilder(getContext())
						.setTitle("의미 편집")
						.setView(dlgView)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String str = editText.getText().toString().trim();
								// The trimmed text replaces the entry even when blank, leaving an
								// empty row in the list.
								meanings.set(position, str);
								meaningAdapter.notifyDataSetChanged();
							}
						}).setNegativeButton("취소", null).show();
				}
			});

			TextView meaningText = (TextView) v.findViewById(R.id.tv_card_row_mean);
			meaningText.setText(getItem(position));
			meaningText.setTextColor(getContext().getResources().getColor(R.color.black));

			ImageButton delButton = (ImageButton) v.findViewById(R.id.ibtn_card_row_del);
			delButton.setImageDrawable(new IconicsDrawable(getContext(), GoogleMaterial.Icon.gmd_clear).sizeDp(18).color(Color.GRAY));
			delButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing shifts later meanings down one position; notifying rebinds the rows
					// so their captured positions match again.
					meanings.remove(position);
					meaningAdapter.notifyDataSetChanged();
				}
			});

			return v;
		}
	}
}
