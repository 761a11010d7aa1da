/*
 * Loads a forum's details and hands them to an OnCompleted handler. When caching is allowed and
 * the id matches the application's current forum, the details come from the application; otherwise
 * they come from the FORUM.GETDETAILS service call, with this helper as its own completion
 * handler. A null reply opens ExceptionActivity instead of calling the handler. Set the handler
 * before getForum, since the cached path calls it at once.
 */
package com.it.forum.helpers;

import android.app.Activity;
import android.content.Intent;

import com.it.core.activity.ExceptionActivity;
import com.it.core.service.IService;
import com.it.core.service.OnTaskCompleted;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;
import com.it.forum.ForumApplication;
import com.it.forum.model.ForumDetails;
import com.it.forum2018.R;

public class ForumHelper implements OnTaskCompleted {
	public interface OnCompleted {
		void onGetForumCompleted(ForumDetails result);
	}

	private OnCompleted mHandler;
	private Activity mContext;

	public ForumHelper(Activity context) {
		mContext = context;
	}

	public void getForum(final int id, boolean allowCache) {
		// All three conditions must hold; a matching id with no stored details still goes to the
		// service.
		if (allowCache && ForumApplication.getCurrentForumId() == id && ForumApplication.getForumDetails() != null) {
			ForumDetails details = ForumApplication.getForumDetails();
			onCompleted(details);
		} else
			getFromService(id);
	}

	private void onCompleted(ForumDetails details) {
		// Without a handler the details are dropped.
		if (mHandler != null)
			mHandler.onGetForumCompleted(details);
	}

	public void setOnCompletedHandler(OnCompleted handler) {
		mHandler = handler;
	}

	private void getFromService(final int id) {
		ServiceParams params = new ServiceParams(mContext);
		params.setProgressMessage(mContext.getString(R.string.ForumLoading));
		params.setCache(true);

		IService service = ServiceFactory.createService(params);
		service.setOnExecuteCompletedHandler(this);
		// The anonymous object's forumId field is the call argument, and ForumDetails is the type
		// the reply is read into.
		service.ExecObject("FORUM.GETDETAILS", new Object() {
			public int forumId = id;
		}, ForumDetails.class, mContext);

	}

	@Override
	public void onTaskCompleted(Object result) {
		ForumDetails details = (ForumDetails) result;
		// A null reply sends the user to the error screen, and the handler is not called.
		if (details == null) {
			Intent i = new Intent(mContext, ExceptionActivity.class);
			mContext.startActivity(i);
		} else {
			onCompleted(details);
		}
	}
}
