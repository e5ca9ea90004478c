/*
 * Word helpers: splitting a string on delimiter characters and shuffling a note's words in the
 * background. The shuffle gives every word of the note a new random rand value in one Realm
 * transaction, behind a progress dialog shown and dismissed on the UI thread. Afterwards it sends
 * message 0 to the given handler so the caller can reload the words.
 */
package com.oblalio.VocaRoidLite.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.oblalio.VocaRoidLite.db.model.Word;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;

import io.realm.Realm;

/**
 * 단어 관련 유틸
 */
public final class WordUtils {
  /**
   * Every character of token is a delimiter, empty pieces are dropped and each piece is trimmed:
   * "a, b,,c" with "," gives [a, b, c]. A piece of only spaces is kept as "" after trimming, so
   * "a, ,b" gives [a, "", b].
   */
  public static ArrayList<String> split(String str, String token) {
    ArrayList<String> result = new ArrayList<>();
    StringTokenizer st = new StringTokenizer(str, token);
    while (st.hasMoreTokens()) {
      result.add(st.nextToken().trim());
    }
    return result;
  }

  public static void shuffleNoteWords(Activity activity, int noteId, Handler handler) {
    new AsyncTask<Void, Void, Void>() {
      Random random = new Random();

      Realm realm;
      private ProgressDialog progressDialog;

      @Override public void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("단어를 섞고 있습니다.");
        progressDialog.show();
      }

      @Override public Void doInBackground(Void... params) {
        realm = Realm.getDefaultInstance();
        try {
          realm.beginTransaction();
          // Each word of this note gets a fresh random long in rand; words in other notes keep
          // their values.
          for (Iterator iterator = realm.where(Word.class).equalTo("noteId", noteId).findAll().iterator(); iterator.hasNext();) {
            Word word = (Word) iterator.next();
            word.setRand(random.nextLong());
          }
          realm.commitTransaction();
        } catch (Exception e) {
          realm.cancelTransaction();
          e.printStackTrace();
        } finally {
          // The finally block closes the instance after both commit and rollback.
          if (realm != null && !realm.isClosed()) {
            realm.close();
          }
        }
         return null;
      }

      @Override protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressDialog.dismiss();
        if (handler != null) {
          handler.sendEmptyMessage(0);
        }
      }
    }.execute();
  }
}
