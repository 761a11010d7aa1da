/*
 * Sends one vote as soon as the screen is created and sets no layout of its own. The service call
 * shows a progress message and reports to onTaskCompleted, which either finishes or opens
 * MyVotesActivity for a result. onActivityResult then closes this screen, so the user goes back
 * past it.
 */
package com.it.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.it.core.service.IService;
import com.it.core.service.OnTaskCompleted;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;
import com.it.forum.model.VoteResult;
import com.it.forum2018.R;

/**
 * Sends this device's vote for the report in REPORT_ID and shows the device's votes in
 * MyVotesActivity; closes when that screen returns or the vote fails.
 */
public class VotingActivity extends Activity implements OnTaskCompleted {

	private static final int MY_VOTES_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra gives report id 0, which is still sent.
		final int reportId = getIntent().getIntExtra("REPORT_ID", 0);
		// ANDROID_ID identifies this device and is sent as devId together with the vote.
		final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		ServiceParams sp = new ServiceParams(this);
		sp.setProgressMessage(getString(R.string.vote_sending));
		IService ws = ServiceFactory.createService(sp);
		ws.setOnExecuteCompletedHandler(this);
		// The anonymous object carries forumId, repId and devId as its public fields and is passed
		// as the call's parameters.
		ws.ExecObject("FORUM.REPORT.VOTE", new Object() {
			public int forumId = ForumApplication.getCurrentForumId();
			public int repId = reportId;
			public String devId = android_id;
		}, VoteResult.class, this);
	}

	@Override
	public void onTaskCompleted(Object result) {
		VoteResult voteResult = (VoteResult) result;
		// A null result closes the screen without showing any votes.
		if (voteResult == null) {
			finish();
			return;
		}
		Intent intent = new Intent(this, MyVotesActivity.class);
		intent.putIntegerArrayListExtra(MyVotesActivity.MY_VOTES_KEY, voteResult.getMyVotes());
		startActivityForResult(intent, MY_VOTES_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code from MyVotesActivity closes this screen; other request codes are
		// ignored.
		if (requestCode == MY_VOTES_REQUEST) {
			finish();
		}
	}
}
