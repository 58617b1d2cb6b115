/*
 * Builds the feedback e-mail when Send is tapped, not in onCreate, so the intent carries the
 * message text as it stands at that moment. The same screenshot name drives both the preview and
 * the attachment.
 */
package com.dradevik.provideofree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the screenshot that Protube_Page saved in private storage (file name in the "image"
 * extra) and sends it with the typed message by e-mail to the address AboutActivity uses.
 */
public class FeedBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_screen);

		final String imageName = getIntent().getStringExtra("image");
		ImageView screenshot = (ImageView) findViewById(R.id.feedback_screenshot);
		// Without an "image" extra the view keeps its layout image and the mail goes out with no
		// attachment.
		if (imageName != null)
			screenshot.setImageBitmap(BitmapFactory.decodeFile(getFileStreamPath(
					imageName).getAbsolutePath()));

		final EditText message = (EditText) findViewById(R.id.feedback_message);
		Button send = (Button) findViewById(R.id.feedback_send);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String addresses[] = { AboutActivity.profitmail2 };
				Intent iSend = new Intent(Intent.ACTION_SEND);
				// The mail message MIME type limits the receivers to apps that accept e-mail
				// messages.
				iSend.setType("message/rfc822");
				iSend.putExtra(Intent.EXTRA_EMAIL, addresses);
				iSend.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
				iSend.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
				if (imageName != null) {
					// getFileStreamPath resolves the name inside the app's private files
					// directory, the same place the preview was decoded from.
					File file = getFileStreamPath(imageName);
					iSend.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				}
				// With no app able to handle the send, startActivity throws; the stack trace is
				// printed and the tap does nothing else.
				try {
					startActivity(iSend);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
