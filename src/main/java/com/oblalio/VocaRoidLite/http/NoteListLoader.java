/*
 * Background loader that posts a form to the URL under RemoteConfig key note_list and turns the
 * JSON array in the reply into remote Note objects. The Bundle chooses the filter: a non-empty
 * like string searches by text, and otherwise the int id selects a category.
 */
package com.oblalio.VocaRoidLite.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.lib.base.BaseAsyncLoader;
import com.common.lib.http.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oblalio.VocaRoidLite.http.model.Note;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

import java.util.ArrayList;

import okhttp3.FormBody;

public final class NoteListLoader extends BaseAsyncLoader {

    private Bundle args;

    public NoteListLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public Object loadInBackground() {
        return parseNotes();
    }

    private ArrayList<Note> parseNotes() {
        ArrayList<Note> notes = new ArrayList<>();

        try {
            FormBody formBody;
            // A missing key and an empty string both fall back to the id filter. getInt gives 0
            // when id is absent.
            String likeValue = args.getString("like", "");
            if (TextUtils.isEmpty(likeValue)) {
                int categoryId = args.getInt("id");
                formBody = new FormBody.Builder()
                        .addEncoded("id", String.valueOf(categoryId))
                        .build();
            } else {
                // addEncoded sends the value without further percent-encoding, so the like text
                // must already be form-encoded.
                formBody = new FormBody.Builder()
                        .addEncoded("like", likeValue)
                        .build();
            }

            String url = RemoteConfig.getInstance().getString("note_list");
            JsonElement response = HttpClient.postForm(url, formBody);
            // The reply is serialized and parsed again and must be a JSON array.
            JsonArray array = new JsonParser().parse(response.toString()).getAsJsonArray();
            for (JsonElement e : array) {
                String json = e.getAsJsonObject().toString();
                Note note = new Gson().fromJson(json, Note.class);
                notes.add(note);
            }
        } catch (Exception e) {
            // Failures are printed, and the notes parsed so far are returned, so the result is
            // never null.
            e.printStackTrace();
        }

        return notes;
    }
}
