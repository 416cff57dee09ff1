package com.garmemex.yayin;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * In-app browser. Loads the "tarayici" extra, or the privacy page when the extra is missing.
 * Links open inside the WebView, since channel pages are web players.
 */
public class TarayiciAc extends Activity {
    WebView tarayici;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarayici);

        tarayici = findViewById(R.id.tarayici);
        // Channel pages are web players and need JavaScript to play.
        tarayici.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, a tapped link would leave for an outside browser instead of
        // loading here.
        tarayici.setWebViewClient(new WebViewClient());
        String adres = getIntent().getStringExtra("tarayici");
        // No extra means the privacy page was asked for.
        if (adres == null) {
            adres = getString(R.string.gizlilik_link);
        }
        tarayici.loadUrl(adres);
    }
}
