/*
 * Displays the page whose address arrives in the "ref" intent extra in a WebView with JavaScript
 * enabled, and reports load errors as short toasts.
 */
package com.it.forum;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.it.forum2018.R;

public class GoogleDriveActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_drive);
		
		// The "ref" extra is required before the page can load.
		String ref = getIntent().getCharSequenceExtra("ref").toString();
		
		WebView web = (WebView) findViewById(R.id.drive_content);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			   @Override
			   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				   Toast.makeText(GoogleDriveActivity.this, description, Toast.LENGTH_SHORT).show();
			   }
			});
		web.loadUrl(ref);
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
