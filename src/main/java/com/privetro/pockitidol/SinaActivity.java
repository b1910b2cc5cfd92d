/*
 * Opens the URL from the "url" intent extra in an in-app WebView with JavaScript enabled, and
 * provides a back button that plays a sound and closes the screen.
 */
package com.privetro.pockitidol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetro.pockitidol.utils.MusicUtils;

public class SinaActivity extends Activity {

    private ImageView back;
    private TextView headName;
    private WebView webView;

    private String url;

    /**
     * Configures the WebView before loading, so the settings and clients are already in place for
     * the first page.
     */
    private void init() {
        webView = (WebView) findViewById(R.id.test_webview);
        // Loading each clicked link into the same view and returning true keeps navigation inside
        // this WebView instead of passing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        // When there is no "url" extra, the WebView stays blank but still visible.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_idol_sina);
        // The URL is read before init runs, because init is the only place that loads it.
        url = getIntent().getStringExtra("url");
        back = (ImageView) findViewById(R.id.head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicUtils.play(2);
                finish();
            }
        });
        headName = (TextView) findViewById(R.id.head_name);
        init();
    }
}
