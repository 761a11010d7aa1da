/*
 * Screen that loads the forum list from the FORUM.GETFORUMS service and shows it in a list. A tap
 * fetches that forum's details, stores them as the application's current forum and closes the
 * screen. Loading starts only when the network is available; otherwise the no-connection screen
 * replaces this one.
 */
package com.it.forum;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.it.core.activity.ActivityBase;
import com.it.core.service.IService;
import com.it.core.service.OnTaskCompleted;
import com.it.core.service.ServiceFactory;
import com.it.forum.adapters.ForumsAdapter;
import com.it.forum.helpers.ForumHelper;
import com.it.forum.model.Forum;
import com.it.forum.model.ForumDetails;
import com.it.forum2018.R;

import java.util.ArrayList;

public class ForumsActivity extends ActivityBase implements OnTaskCompleted {

	private ArrayList<Forum> mForums;
	private ListView mForumsListView;

    @Override
    protected void onAfterCreate() {
		super.onAfterCreate();
        setContentView(R.layout.activity_forums);
		mForumsListView = (ListView) findViewById(R.id.forums_list_view);

		// checkConnection has already finished the activity when it returns false, so nothing is
		// loaded.
		if(checkConnection()) getForums();
        
    }

	private void getForums() {
		ServiceFactory.ServiceParams serviceParameters = new ServiceFactory.ServiceParams(this);
		serviceParameters.setProgressParams(new ServiceFactory.ProgressParams(getString(R.string.ForumsLoading)));
		IService forumService = ServiceFactory.createService(serviceParameters);
		forumService.setOnExecuteCompletedHandler(this);
		// The result arrives in onTaskCompleted because this activity is set as the completion
		// handler.
		forumService.ExecObjects("FORUM.GETFORUMS", new Object(), Forum.class, this);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return true;
    }
    
    private boolean checkConnection(){
		if(!isNetworkConnected()){
			Intent noConnection = new Intent(this, com.it.forum.NoConnectionActivity.class);
			startActivity(noConnection);
			finish();
			return false;
		}
    	return true;
    }

	@Override
	public void onTaskCompleted(Object result) {
		// The result is cast to a list of Forum objects, and adapter positions index into this
		// same list.
		mForums = (ArrayList<Forum>) result;
		ForumsAdapter forumsAdapter = new ForumsAdapter(this, mForums);
		mForumsListView.setAdapter(forumsAdapter);
		mForumsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Forum f = mForums.get(position);
				final ForumHelper forumHelper = new ForumHelper(ForumsActivity.this);
				forumHelper.setOnCompletedHandler(new ForumHelper.OnCompleted() {
					@Override
					public void onGetForumCompleted(ForumDetails forumDetails) {
						// Storing the details also moves notification registration to this forum
						// before the screen closes.
						ForumApplication.setForumDetails(forumDetails);
						finish();
					}
				});
				forumHelper.getForum(f.getId(), true);
			}
		});
	}
}
