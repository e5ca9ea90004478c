/*
 * Background loader that fetches the words of one remote note. It appends the Bundle's id as an id
 * query parameter to the URL under RemoteConfig key note_list_detail, and each element of the
 * returned JSON array becomes a remote Word via Gson.
 */
package com.oblalio.VocaRoidLite.http;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.common.lib.http.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oblalio.VocaRoidLite.http.model.Word;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

import java.util.ArrayList;

public final class WordListLoader extends AsyncTaskLoader {
    private Bundle args;

    public WordListLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public Object loadInBackground() {
        return parseWords();
    }

    private ArrayList<Word> parseWords() {
        ArrayList<Word> words = new ArrayList<>();

        try {
            String wordUrl = RemoteConfig.getInstance().getString("note_list_detail");
            JsonElement response =
                    HttpClient.get(wordUrl + "?id=" + args.getInt("id"));
            JsonArray array = new JsonParser().parse(response.toString()).getAsJsonArray();
            for (JsonElement e : array) {
                // Gson maps each element directly, without first turning it into a string.
                Word word = new Gson().fromJson(e, Word.class);
                words.add(word);
            }
        } catch (Exception e) {
            // Failures are printed, and the words parsed so far are returned, so the result is
            // empty or partial, never null.
            e.printStackTrace();
        }

        return words;
    }
}
