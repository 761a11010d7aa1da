/*
 * Sends a bulletin to the FORUM.VOTE service call while a progress message is shown. It turns the
 * reply map into a success flag plus report and reporter strings for an OnVoteCompleted handler.
 * The helper is its own completion handler, and a null reply becomes failure with empty strings.
 */
package com.it.forum.helpers;

import android.app.Activity;

import com.it.core.service.IService;
import com.it.core.service.OnTaskCompleted;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;
import com.it.forum2018.R;

import java.util.HashMap;
import java.util.Map;

public class VoteHelper implements OnTaskCompleted {

    public interface OnVoteCompleted {
        void onGetVoteResult(boolean success, String report, String reporter);
    }

    private OnVoteCompleted mHandler;
    private Activity mActivity;

    public VoteHelper(Activity activity) {
        mActivity = activity;
    }

    public void setOnVoteCompletedHandler(OnVoteCompleted handler) {
        mHandler = handler;
    }

    public void vote(final String bulletin) {
        ServiceParams params = new ServiceParams(mActivity);
        params.setProgressMessage(mActivity.getString(R.string.bulletin_processing));

        IService service = ServiceFactory.createService(params);
        service.setOnExecuteCompletedHandler(this);

        // An anonymous HashMap subclass whose initializer puts the single bulletin entry.
        Map<String, Object> args = new HashMap<String, Object>() {
            {
                put("bulletin", bulletin);
            }
        };

        // Map is the type the reply is read into, keyed by SUCCESS, REPORT and REPORTER.
        service.ExecObject("FORUM.VOTE", args, Map.class, mActivity);
    }

    @Override
    public void onTaskCompleted(Object result) {
        // Without a handler the reply is ignored.
        if (mHandler != null) {
            Map<String, Object> voteResult = (Map<String, Object>) result;
            Object successObj;
            String report, reporter;
            boolean success;
            if (voteResult == null) {
                success = false;
                // A missing reply gives empty strings, not nulls, so the handler can show them
                // directly.
                report = reporter = "";
            } else {
                successObj = voteResult.get("SUCCESS");
                report = (String) voteResult.get("REPORT");
                reporter = (String) voteResult.get("REPORTER");
                // A missing SUCCESS entry counts as false, and a non-Boolean value would fail the
                // cast; missing REPORT or REPORTER entries reach the handler as null.
                success = successObj != null ? (Boolean) successObj : false;
            }

            mHandler.onGetVoteResult(success, report, reporter);
        }
    }
}
