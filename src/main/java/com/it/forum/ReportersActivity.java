/*
 * Lists every reporter of the current forum. In ActivityBase's onAfterCreate hook it sets the
 * layout, turns on the up arrow and calls the service's FORUM.GETALLREPORTERS method for the
 * current forum, showing a loading message. The reply comes back as Reporter objects, and
 * onTaskCompleted puts the list into reporters_list through ReporterAdapter.
 */
package com.it.forum;

import android.app.ActionBar;
import android.view.Menu;
import android.widget.ListView;

import com.it.core.activity.ActivityBase;
import com.it.core.service.IService;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;
import com.it.forum.adapters.ReporterAdapter;
import com.it.forum.model.Reporter;
import com.it.forum2018.R;

import java.util.ArrayList;

public class ReportersActivity extends ActivityBase implements com.it.core.service.OnTaskCompleted
{

	@Override
	protected void onAfterCreate()
	{
		super.onAfterCreate();
		setContentView(R.layout.activity_reporters);
		ActionBar ab = getActionBar();
		if (ab != null)
			ab.setDisplayHomeAsUpEnabled(true);

		ServiceParams sp = new ServiceParams(
				ReportersActivity.this);
		sp.setProgressMessage(getString(R.string.reporters_loading));
		IService ws = ServiceFactory.createService(sp);
		ws.setOnExecuteCompletedHandler(this);

		Object request = new Object()
		{
			@SuppressWarnings("unused")
			public int forumId = ForumApplication.getCurrentForumId();
		};

		ws.ExecObjects("FORUM.GETALLREPORTERS", request, Reporter.class, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public void onTaskCompleted(Object result)
	{
		// A null result leaves the list empty.
		if (result != null)
		{
			ArrayList<Reporter> reporters = (ArrayList<Reporter>) result;
			ReporterAdapter adapter = new ReporterAdapter(this, reporters);

			ListView list = (ListView) findViewById(R.id.reporters_list);
			list.setAdapter(adapter);
		}
	}

}
