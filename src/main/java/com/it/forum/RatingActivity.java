/*
 * Lets the user grade a report with a rating bar and a comment. onCreate binds the two views and
 * keeps the reportId extra, which is 0 if absent. The submit menu item calls submitGrade, which
 * sends the forum, report, device id, grade and comment to FORUM.REPORT.ADDGRADE. When the call
 * completes, this screen is replaced by GradeActivity for the same report.
 */
package com.it.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;

import com.it.core.service.IService;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;
import com.it.forum2018.R;

public class RatingActivity extends Activity
{
	private EditText comment;
	private RatingBar ratingBar;
	private int reportId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rating);

		ratingBar = (RatingBar) findViewById(R.id.rating_rating_bar);
		comment = (EditText) findViewById(R.id.rating_comment);

		Intent intent = getIntent();
		reportId = intent.getIntExtra("reportId", 0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rating, menu);
		return true;
	}

	protected void submitGrade()
	{
		// The device's ANDROID_ID goes into the request as devId.
		final String android_id = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		ServiceParams sp = new ServiceParams(RatingActivity.this);
		sp.setProgressMessage(getString(R.string.GradeIsAdding));
		IService ws = ServiceFactory.createService(sp);
		ws.setOnExecuteCompletedHandler(new com.it.core.service.OnTaskCompleted()
		{
			@Override
			public void onTaskCompleted(Object result)
			{
				Intent intent = new Intent(RatingActivity.this, GradeActivity.class);
				intent.putExtra("reportId", reportId);
				// Finishing before starting removes this form from the back stack, so Back from
				// the grade screen does not return to it. The result value is not inspected.
				RatingActivity.this.finish();
				RatingActivity.this.startActivity(intent);
			}
		});

		// The field values are read when submit is pressed: the grade is the bar's current
		// progress and the comment is its current text.
		Object request = new Object()
		{
			public int forumId = ForumApplication.getCurrentForumId();
			public int repId = reportId;
			public String devId = android_id;
			public int grade = ratingBar.getProgress();
			public String comm = comment.getText().toString();
		};

		ws.Exec("FORUM.REPORT.ADDGRADE", request, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isConsumed = false;
		switch (item.getItemId())
		{
			case R.id.action_submit:
				submitGrade();
				isConsumed = true;
				break;

			default:
				// Every item other than submit, such as home, goes to the platform's default
				// handling.
				isConsumed = super.onOptionsItemSelected(item);
				break;
		}
		return isConsumed;
	}
}
