/*
 * Posts a word to the search endpoint read from RemoteConfig on a background AsyncTask while a
 * non-cancelable progress dialog is shown, then hands the Search result to the stored callback on
 * the UI thread. parseDefinitions is a separate path: it turns a raw definition string into a list
 * of definition texts, using splitEntries first to break it into entries and parts. The two paths
 * share no state, while the searcher's listener field is shared by every task it starts.
 */
package com.oblalio.VocaRoidLite.http.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.common.lib.http.HttpClient;
import com.oblalio.VocaRoidLite.http.model.Search;
import com.oblalio.VocaRoidLite.util.WordUtils;
import com.oblalio.VocaRoidLite.util.config.RemoteConfig;

import java.util.ArrayList;
import java.util.StringTokenizer;

import okhttp3.FormBody;

public final class WordSearcher {

    Context context;
    /**
     * Overwritten by each search call and read only when a task finishes, so the most recently
     * passed callback receives the result of every task still running.
     */
    SearchCallback listener;

    public WordSearcher(Context context) {
        this.context = context;
    }

    public synchronized void search(String word, SearchCallback callback) {
        this.listener = callback;
        // params[0] is the endpoint URL stored under "search" and params[1] the word; fetchSearch
        // reads them in that order.
        new SearchTask().execute(RemoteConfig.getInstance().getString("search"), word);
    }

    /**
     * Splits on "@@" into entries and each entry on "$", flattening all parts into one trimmed
     * list. From the first part of entry i the text word plus i+1 is removed, so for the word
     * "run" the first entry loses "run1" and the second loses "run2".
     */
    private static ArrayList<String> splitEntries(String str, String word) {
        ArrayList<String> ret = new ArrayList<>();
        ArrayList<String> entries = WordUtils.split(str, "@@");
        for (int i = 0; i < entries.size(); i++) {
            ArrayList<String> parts = WordUtils.split(entries.get(i), "$");
            for (int j = 0; j < parts.size(); j++) {
                if (j == 0) parts.set(0, parts.get(0).trim().replace(word + (i + 1), ""));
                ret.add(parts.get(j).trim());
            }
        }
        return ret;
    }

    public static ArrayList<String> parseDefinitions(String str, String word) {
        ArrayList<String> mean = new ArrayList<>();

        ArrayList<String> items = splitEntries(str, word);
        String type = "";

        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (item.length() > 0) {
                // Only items whose first character is 1 to 9 are kept; headers and items starting
                // with 0 or a letter are skipped.
                if (
                        item.charAt(0) != '1' &&
                                item.charAt(0) != '2' &&
                                item.charAt(0) != '3' &&
                                item.charAt(0) != '4' &&
                                item.charAt(0) != '5' &&
                                item.charAt(0) != '6' &&
                                item.charAt(0) != '7' &&
                                item.charAt(0) != '8' &&
                                item.charAt(0) != '9'
                        ) continue;

                StringTokenizer st = new StringTokenizer(item, ";");
                StringTokenizer st1 = new StringTokenizer(st.nextToken(), ",");
                String definition = st1.nextToken();

                // Strips the leading sense number. "12 to run, to go; x" keeps "12 to run",
                // parseInt("12") succeeds and "to run" is added. "1a. swift" gives "1a", which
                // fails to parse, so only "1" is removed. For a one-character definition charAt(1)
                // throws and type keeps its previous value.
                try {
                    type = String.valueOf(definition.charAt(0)) + String.valueOf(definition.charAt(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Integer.parseInt(type);
                } catch (Exception e) {
                    type = String.valueOf(definition.charAt(0));
                }
                definition = definition.replaceFirst(type, "").trim();
                mean.add(definition);
            }
        }
        return mean;
    }

    private final class SearchTask extends AsyncTask<String, Void, Search> {

        private ProgressDialog progressDialog;

        @Override
        protected final void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("검색중...");
            progressDialog.show();

            super.onPreExecute();
        }

        private Search fetchSearch(String... params) {
            Search search = null;
            try {
                FormBody formBody = new FormBody.Builder()
                        .addEncoded("word", params[1])
                        .build();

                // Any failure is only logged and null is returned, so onPostExecute passes null to
                // the callback.
                search = HttpClient.post(params[0], formBody, Search.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return search;
        }

        @Override
        protected final Search doInBackground(String[] params) {
            return fetchSearch(params);
        }

        @Override
        protected final void onPostExecute(Search s) {
            if (listener != null) listener.onSearchResult(s);
            progressDialog.dismiss();
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }
    }

}
