/*
 * Lists the reports the user voted for. onCreate sets the layout before handing over to
 * ActivityBase and turns on the up arrow. The onAfterCreate hook then reads vote ids from the
 * intent under MY_VOTES_KEY and resolves them to reports in the cached forum details. It fills a
 * table of at most getMaxVotes rows with each title and its reporter names, then shows the filled
 * rows in a simple list. Back sets RESULT_OK before finishing.
 */
package com.it.forum;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.it.core.activity.ActivityBase;
import com.it.forum.model.Report;
import com.it.forum.model.Reporter;
import com.it.forum2018.R;

import java.util.ArrayList;

public class MyVotesActivity extends ActivityBase
{
    public static final String MY_VOTES_KEY = "MY_VOTES";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_my_votes);

        super.onCreate(savedInstanceState);
        ActionBar ab = getActionBar();
        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onAfterCreate()
    {
        super.onAfterCreate();
        // Expects the caller to put the voted report ids into the intent under MY_VOTES_KEY.
        ArrayList<Integer> myVotes = getIntent().getIntegerArrayListExtra(MY_VOTES_KEY);
        // Each row holds the reporter names at index 0 and the title at index 1. The row count
        // caps the list, so found reports beyond getMaxVotes are not shown; unused rows stay null
        // and are filtered out below.
        String[][] votes = new String[ForumApplication.getForumDetails().getMaxVotes()][2];

        ArrayList<Report> reportList = new ArrayList<Report>();
        for (Integer i : myVotes)
        {
            Report report = ForumApplication.getForumDetails().getReportById(i);
            if (report != null)
                reportList.add(report);
        }
        for (int i = 0; i < ForumApplication.getForumDetails().getMaxVotes(); i++)
        {
            // votes whose report was not found are skipped, so the list may be shorter than myVotes
            if (i < reportList.size())
            {
                Report report = reportList.get(i);
                if (report != null)
                {
                    votes[i][1] = report.getTitle();
                    String reporters = "";
                    for (Reporter reporter : report.getReporters())
                    {
                        reporters += reporter.getFio() + ", ";
                    }
                    // Names are joined with a trailing ", " that is then cut off: two reporters A
                    // and B give "A, B, " and then "A, B". A report with no reporters gives "".
                    votes[i][0] = reporters.length() > 0 ? reporters.substring(0, reporters.length() - 2) : "";
                }
            }
        }
        // Each filled row shows as the report title over its reporters.
        ArrayList<String> rows = new ArrayList<String>();
        for (String[] vote : votes)
            if (vote[1] != null)
                rows.add(vote[1] + "\n" + vote[0]);
        ((ListView) findViewById(R.id.my_votes_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == com.it.core.R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
