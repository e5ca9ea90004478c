/*
 * Shows a dictionary search inside a WebView for the word passed in the "WORD" extra, using one of
 * three sites chosen by the int preference "WEB_TYPE". Three buttons save a new choice and reload
 * the search. The WebView clients drive a progress bar: it is shown when a page starts, filled as
 * the page loads and hidden when it finishes.
 */
package com.oblalio.VocaRoidLite.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.oblalio.VocaRoidLite.R;
import com.oblalio.VocaRoidLite.util.ToastHelper;
import com.oblalio.VocaRoidLite.util.prefs.Prefs;

public class WebDicActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private String word = "";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        // May be null when the extra is missing; the check below turns that into an empty string.
        word = getIntent().getStringExtra("WORD");
        webView = (WebView) findViewById(R.id.web);
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded again in this same WebView and reported as handled.
            @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public final void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // The toast names the word only when one was given; otherwise word becomes "" and the
        // site's search URL ends with an empty query.
        if (!TextUtils.isEmpty(word)) {
            ToastHelper.show(this, word + "을 검색합니다.", false, -1);
        } else word = "";
        loadSearchUrl();
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        findViewById(R.id.daum).setOnClickListener(this);
        findViewById(R.id.naver).setOnClickListener(this);
        findViewById(R.id.dic).setOnClickListener(this);
    }

    private void loadSearchUrl() {
        // WEB_TYPE defaults to 1. Values 0, 1 and 2 pick the three sites, and any other value
        // falls back to the same URL as 0. The word is appended as is, without URL encoding, so
        // type 2 with "apple" gives a URL ending in "/browse/apple".
        int type = Prefs.getInt(this, "WEB_TYPE", 1);
        String url;
        switch (type) {
            case 0:
                url = "http://m.engdic.daum.net/dicen/mobile_search.do?endic_kind=ek&m=all&q="
                        + word;
                break;
            case 1:
                url = "http://m.endic.naver.com/search.nhn?searchOption=all&query="
                        + word;
                break;
            case 2:
                url = "http://www.dictionary.com/browse/"
                        + word;
                break;
            default:
                url = "http://m.engdic.daum.net/dicen/mobile_search.do?endic_kind=ek&m=all&q="
                        + word;
                break;
        }
        webView.loadUrl(url);
    }

    /** {@inheritDoc} */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daum:
                Prefs.setInt(this, "WEB_TYPE", 0);
                break;
            case R.id.naver:
                Prefs.setInt(this, "WEB_TYPE", 1);
                break;
            case R.id.dic:
                Prefs.setInt(this, "WEB_TYPE", 2);
                break;
            default:
                break;
        }
        loadSearchUrl();
    }
}
