/*
 * Background loader that uploads one local note and its words. It opens the default Realm on the
 * loader's thread and reads the note named by the Bundle key id. It then builds a JSON payload
 * from the note name, the account email and every word, posts it to the URL under RemoteConfig key
 * note_upload, and closes the Realm in finally.
 */
package com.oblalio.VocaRoidLite.http;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.common.lib.base.AccountUtils;
import com.common.lib.http.HttpClient;
import com.google.gson.JsonObject;
import com.oblalio.VocaRoidLite.db.RealmHelper;
import com.oblalio.VocaRoidLite.db.model.Word;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

import io.realm.Realm;
import io.realm.RealmResults;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NoteUploadLoader extends AsyncTaskLoader {

    private int noteId;

    public NoteUploadLoader(Context context, Bundle args) {
        super(context);
        // getInt gives 0 when the Bundle has no id.
        noteId = args.getInt("id");
    }

    @Override
    public Object loadInBackground() {
        return uploadNote();
    }

    private JsonObject uploadNote() {
        // Realm instances are bound to the thread that opens them, so the background thread opens
        // its own here.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Word> words = RealmHelper.queryWordsByNote(realm, noteId);
        JSONObject payload = new JSONObject();
        JSONArray dataArray = new JSONArray();
        try {
            // note
            JSONObject note = new JSONObject();
            // Throws if no note has this id, and the catch then ends in a null result.
            note.put("name", RealmHelper.getNoteName(realm, noteId));
            note.put("email", AccountUtils.getEmail(getContext()));
            payload.put("note", note);

            // word
            new StringBuilder().append("list size ").append(words.size());
            for (Word word : words) {
                JSONObject object = new JSONObject();
                object.put("word", word.getWord());
                // Only balem is trimmed; word and mean go as stored. trim needs a non-null balem.
                object.put("balem", word.getBalem().trim());
                object.put("mean", word.getMean());
                dataArray.put(object);
            }
            payload.put("data", dataArray);

            // upload
            String noteUploadUrl = RemoteConfig.getInstance().getString("note_upload");
            // The body is {"note":{"name","email"},"data":[{"word","balem","mean"},...]}, sent as
            // JSON.
            // The server's answer is returned, so a non-null result means the upload succeeded.
            return HttpClient.post(noteUploadUrl, RequestBody.create(HttpClient.JSON, payload.toString())).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the return expression is evaluated, so the words are read before the
            // Realm closes.
            realm.close();
        }
        // null tells the caller that the upload failed.
        return null;
    }
}
