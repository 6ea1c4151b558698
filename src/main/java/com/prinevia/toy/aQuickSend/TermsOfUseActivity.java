/*
 * Shows the terms of use from bundled HTML assets in a WebView, and the close button ends the
 * activity.
 */
package com.prinevia.toy.aQuickSend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Locale;

public class TermsOfUseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_of_use);
		WebView webview = (WebView) findViewById(R.id.webview);
		//JAPANESE_JAPAN
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			// equals needs both language ja and country JP, so a default locale of ja alone, or
			// with another country, loads the other page.
			webview.loadUrl("file:///android_asset/" + "term_of_use_ja.html");
		} else {
			webview.loadUrl("file:///android_asset/" + "term_of_use.html");
		}
		
		Button button = (Button)findViewById(R.id.button_close);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
