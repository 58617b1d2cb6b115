package com.dradevik.provideofree;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the address passed in the "link" extra in a WebView; links followed inside the
 * page stay in the same view.
 */
public class WebViewAboutus extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_aboutus);

		webView = (WebView) findViewById(R.id.webview_aboutus);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());

		String link = getIntent().getStringExtra("link");
		if (link != null)
			webView.loadUrl(link);
	}
}
