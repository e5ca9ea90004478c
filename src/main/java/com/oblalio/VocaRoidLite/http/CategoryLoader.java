/*
 * Background loader that fetches the note categories. It reads the URL from RemoteConfig key
 * note_category, gets it through HttpClient.get, and maps each element of the JSON array to a
 * Category with Gson.
 */
package com.oblalio.VocaRoidLite.http;

import android.content.Context;

import com.common.lib.base.BaseAsyncLoader;
import com.common.lib.http.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.oblalio.VocaRoidLite.http.model.Category;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

import java.util.ArrayList;

public final class CategoryLoader extends BaseAsyncLoader {

    public CategoryLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return parseCategories();
    }

    private static ArrayList<Category> parseCategories() {
        ArrayList<Category> categories = new ArrayList<>();

        // On any failure, such as a response that is not an array, the error is printed and the
        // categories parsed so far are returned. The result is therefore empty or partial, never
        // null.
        try {
            String categoryUrl = RemoteConfig.getInstance().getString("note_category");
            JsonElement element = HttpClient.get(categoryUrl);
            JsonArray array = element.getAsJsonArray();

            Gson gson = new Gson();
            for (JsonElement e : array) {
                // Each element must be a JSON object; it is turned back into a string before Gson
                // parses it.
                String json = e.getAsJsonObject().toString();
                categories.add(gson.fromJson(json, Category.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }
}
