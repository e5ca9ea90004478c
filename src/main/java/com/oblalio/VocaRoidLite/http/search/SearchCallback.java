/*
 * Single-method callback through which WordSearcher delivers a search result, possibly null.
 */
package com.oblalio.VocaRoidLite.http.search;

import com.oblalio.VocaRoidLite.http.model.Search;

public interface SearchCallback {
    void onSearchResult(Search search);
}
