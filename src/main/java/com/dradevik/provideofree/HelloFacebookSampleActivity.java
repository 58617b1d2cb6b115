package com.dradevik.provideofree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by SplashActivity after the first-run language choice. It opens the main page with its
 * welcome dialog and closes itself. A plain stand-in where Facebook sign-in would be: it signs
 * nobody in.
 */
public class HelloFacebookSampleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, Protube_Page.class);
		i.putExtra("isShowWelcomeDialog", true);
		startActivity(i);
		finish();
	}
}
