/*
 * Offers a retry button while the device is offline. Each tap checks the network again: when it is
 * up, it opens the schedule; otherwise it shows a long toast and the screen stays.
 */
package com.it.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.it.core.network.NetworkParams;
import com.it.forum2018.R;

/**
 * Shown when there is no network; retry goes back to the schedule once connected.
 */
public class NoConnectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_connection);
		findViewById(R.id.no_connection_retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkParams.isNetworkConnected()) {
					startActivity(new Intent(NoConnectionActivity.this, ScheduleActivity.class));
					// Finishing here removes this screen from the back stack, so Back from the
					// schedule does not return to it.
					finish();
				} else {
					Toast.makeText(NoConnectionActivity.this, getString(R.string.no_connection_message), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
