/*
 * Shows a forum's report schedule, either one parlor day by day or all reports of one reporter,
 * inside an activity with a sliding menu. Creation reads the type and forum id from the launching
 * intent. It then either reuses the forum details held by ForumApplication or fetches them through
 * ForumHelper. Once details exist, createActivity picks a parlor, which fills the date spinner and
 * lists that date's reports. dateIndex, parlorDates and mParlorId are shared by the buttons,
 * spinner, menu and getSchedule. Results from the QR scanner, forum picker and ballot scan arrive
 * in onActivityResult, and several paths restart the activity with its own intent.
 */
package com.it.forum;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.it.core.activity.ActivityBase;
import com.it.core.fragments.Section;
import com.it.core.notifications.Dialog;
import com.it.core.tools.PreferenceHelper;
import com.it.forum.adapters.ReportAdapter;
import com.it.forum.helpers.ForumHelper;
import com.it.forum.helpers.VoteHelper;
import com.it.forum.model.ForumDetails;
import com.it.forum.model.Report;
import com.it.forum2018.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ScheduleActivity extends ActivityBase implements OnRefreshListener, VoteHelper.OnVoteCompleted {

    /**
     * Chooses which reports the list shows; the integer value is what travels in the "TYPE" intent
     * extra.
     */
    public enum ScheduleType {
        PARLOR(0),
        REPORTER(1);

        private final int value;

        private ScheduleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps an intent integer back to a type; any value other than 0 or 1 yields null, and
         * getSchedule then does nothing.
         */
        public static ScheduleType fromInteger(int x) {
            ScheduleType result =  null;

            switch (x) {
                case 0:
                    result = ScheduleType.PARLOR;
                    break;
                case 1:
                    result = ScheduleType.REPORTER;
                    break;
            }
            return result;
        }
    }

    /**
     * Called by the base activity when no web service URL is configured; it asks the user to scan
     * one.
     */
    @Override
    protected void onUrlNotSetUp() {
        startScanQrActivity();
    }

    /**
     * Non-cancelable dialog. OK opens the ZXing capture screen in QR mode, and its result returns
     * to onActivityResult under QR_CODE_REQUEST. Cancel stores the default address in
     * "webServiceAddressPref" and restarts this activity with the same intent.
     */
    private void startScanQrActivity() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.config_url));
        alert.setMessage(getString(R.string.scan_qr_one_more_time));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(ScheduleActivity.this, CaptureActivity.class);
                intent.setAction("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
                startActivityForResult(intent, QR_CODE_REQUEST);

                dialog.dismiss();
            }
        });
        alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ScheduleActivity.this);
                sharedPref.edit().putString("webServiceAddressPref", "https://forum.example/ws/webservice.asmx").commit();
                dialog.dismiss();

                finish();
                startActivity(getIntent());
            }
        });
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An empty stored URL, or one equal to the other listed address, is replaced by the
        // default before super.onCreate runs, so anything the base class reads during creation
        // already finds the replacement.
        if (TextUtils.isEmpty(PreferenceHelper.getWebServiceUrl()) || PreferenceHelper.getWebServiceUrl().equals("https://mobile.example/forum/ws/webservice.asmx")) {
            PreferenceHelper.putWebServiceUrl("https://forum.example/ws/webservice.asmx");
        }

        super.onCreate(savedInstanceState);
        // mMenuCreated lets whichever of onCreate and onAfterCreate runs first inflate the layout
        // and build the sliding menu, and stops the other from doing it again.
        if (!mMenuCreated) {
            mMenuCreated = true;
            setContentView(R.layout.schedule);
            createSlidingMenu();
        }
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        if (!mMenuCreated) {
            mMenuCreated = true;
            setContentView(R.layout.schedule);
            createSlidingMenu();
        }

        prevButton = (Button) findViewById(R.id.schedule_prev_date);
        nextButton = (Button) findViewById(R.id.schedule_next_date);

        Intent i = getIntent();

        // A missing "TYPE" extra defaults to PARLOR; a missing forum id is 0, which stands for the
        // current forum throughout this class.
        this.mScheduleType = ScheduleType.fromInteger(i.getIntExtra("TYPE", ScheduleType.PARLOR.getValue()));
        this.mForumId = i.getIntExtra(FORUM_ID, 0);

        boolean reRead = i.getBooleanExtra("reReadForum", false);

        //initialize Pull_to_refresh object
        initializePullToRefresh();

        // Held details are reused only when no re-read was requested and either no forum was asked
        // for or the asked-for forum is the current one. For example, a requested id of 7 while
        // the current forum is 3 takes the else branch and fetches forum 7.
        if (!reRead && ((ForumApplication.getForumDetails() != null) && (mForumId == 0 || ForumApplication.getCurrentForumId() == mForumId))) {
            mCurrentForumId = ForumApplication.getCurrentForumId();

            createActivity();
        } else {
            // mCurrentForumId records which forum this instance shows; onResume compares it with
            // mForumId to detect a switch.
            mCurrentForumId = mForumId;

            if (reRead) {
                // Drops the details held by ForumApplication before the fetch.
                ForumApplication.setForumDetails(null);
            }
            reReadForum(true);
        }

        if  (mScheduleType == ScheduleType.REPORTER) {
            ActionBar bar = getActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
        } else {
            updateMenu();
        }
    }

    /**
     * Fetches details for mForumId, or for the current forum when mForumId is 0. allowCache is
     * passed to ForumHelper: true on first load and false on pull-to-refresh.
     */
    private void reReadForum(boolean allowCache) {
        ForumHelper forumHelper = new ForumHelper(this);
        forumHelper.setOnCompletedHandler(new ForumHelper.OnCompleted() {
            @Override
            public void onGetForumCompleted(ForumDetails details) {
                // The callback adopts the returned forum's id and stops the refresh indicator
                // whether or not the data is usable.
                ScheduleActivity.this.mForumId = details.id;
                ScheduleActivity.this.mPullToRefreshLayout.setRefreshComplete();
                // Details are stored and shown only when they contain at least one parlor.
                // Otherwise a non-cancelable dialog offers Retry, which restarts the activity, or
                // Cancel, which stays with only the general menu and the date panel hidden.
                if (details.parlors != null && details.parlors.size() != 0) {
                    ForumApplication.setForumDetails(details);
                    // Resets the parlor extra so createActivity starts the newly loaded forum at
                    // parlor 0.
                    ScheduleActivity.this.getIntent().putExtra(PARLOR_ID, 0);//Start with first parlor set
                    ScheduleActivity.this.createActivity();
                    ScheduleActivity.this.updateMenu();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScheduleActivity.this);
                    builder.setMessage(ScheduleActivity.this.getString(R.string.could_not_retriev_forum_info));
                    builder.setPositiveButton(ScheduleActivity.this.getString(com.it.core.R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ScheduleActivity.this.finish();
                            ScheduleActivity.this.startActivity(ScheduleActivity.this.getIntent());
                        }
                    });

                    builder.setNegativeButton(ScheduleActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ScheduleActivity.this.updateMenu();
                            ScheduleActivity.this.setNavigateButtonsVisibility(false);
                        }
                    });

                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        forumHelper.getForum(mForumId != 0 ? mForumId : ForumApplication.getCurrentForumId(), allowCache);
    }

    @Override
    protected void onUrlChanged() {
        mForumId = 0;
        finish();
        Intent i = getIntent();
        i.putExtra(PARLOR_ID, 0);
        i.putExtra(FORUM_ID, 0);
        ForumApplication.setForumDetails(null);
        ForumApplication.saveForumId(0);
        startActivity(i);
    }

    /**
     * Makes every child of ptr_layout pullable; a pull calls onRefreshStarted, which refetches
     * without cache.
     */
    private void initializePullToRefresh() {
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        ActionBarPullToRefresh.from(this)
                // Add Listener
                .allChildrenArePullable()
                .listener(this)
                .setup(mPullToRefreshLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When a different forum was requested than the one shown, both ids being non-zero, the
        // activity restarts so onAfterCreate loads the requested one.
        if (mCurrentForumId != mForumId && mForumId != 0 && mCurrentForumId != 0) {
            finish();
            startActivity(getIntent());

        }
        if (ForumApplication.getForumDetails() != null) {
            // After returning from a report opened from this list, the reload is skipped once so
            // the list stays as it was; the flag is then cleared for later resumes.
            if (!mNavigateToSchedule) {
                getSchedule(false);
            }
        }
        mNavigateToSchedule = false;
    }


    /**
     * Expects ForumApplication to hold details. With parlors it sets the title, wires the date
     * buttons and list clicks, and selects the parlor from the PARLORID extra.
     */
    private void createActivity() {
        ForumDetails details =ForumApplication.getForumDetails();

        if (details.parlors != null && details.parlors.size() > 0) {
            setTitle(ForumApplication.getForumDetails().title);

            setClickListeners();

            //This will cause getSchedule() to be called
            setParlor(getIntent().getIntExtra(PARLOR_ID, 0));

            setListViewOnClickListener();
        }

        // Reporter schedules get an up arrow in the action bar instead of the sliding menu.
        if  (mScheduleType == ScheduleType.REPORTER) {
            ActionBar bar = getActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
        } else {
            createSlidingMenu();
        }
    }

    @Override
    public void createMenu(ArrayList<Section> sections) {
        ForumDetails details = ForumApplication.getForumDetails();
        boolean detailsExist = details != null && details.parlors != null && details.parlors.size() > 0;

        Section parlorSection = new Section(getString(R.string.forum_parlors));

        if (detailsExist) {
            for (int i = 0; i < details.parlors.size(); i++) {
                parlorSection.addSectionItem(i, details.parlors.get(i).getName(),
                        mParlorId == i ? "ic_action_accept_white" : null);
            }
        }

        Section generalSection = new Section(getString(R.string.forum_addition));
        generalSection.addSectionItem(201, getString(R.string.forum_participation), null);
        generalSection.addSectionItem(202, getString(R.string.forum_reporters), null);
        generalSection.addSectionItem(203, getString(R.string.forum_find_us), null);
        generalSection.addSectionItem(204, getString(R.string.forum_select_forum), null);
        generalSection.addSectionItem(205, getString(R.string.cast_vote), null);

        // The parlor section is added only when the forum has parlors, and always ahead of the
        // general section.
        if (detailsExist) {
            sections.add(parlorSection);
        }
        sections.add(generalSection);

        super.createMenu(sections);
    }

    /**
     * The buttons only step dateIndex by one; getSchedule clamps it, so a click past either end
     * leaves the index at that end.
     */
    private void setClickListeners() {
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dateIndex--;

                getSchedule(false);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dateIndex++;

                getSchedule(false);
            }
        });
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * PARLOR reads reports for mParlorId at the date under dateIndex. REPORTER reads them for the
     * "REPORTERID" extra, or 0 if it is missing. Both then sync the spinner and the navigation
     * buttons.
     */
    private void getSchedule(boolean ignoreCache) {
        if (mScheduleType != null) {
            ArrayList<Report> reports = null;
            Intent i = getIntent();

            switch (mScheduleType) {
                case PARLOR:
                    // A parlor without dates has no reports to list.
                    if (this.parlorDates.isEmpty()) {
                        this.dateIndex = 0;
                        reports = new ArrayList<>();
                        break;
                    }
                    // Clamping example: with 3 dates, an index of -1 becomes 0 and an index of 3
                    // becomes 2.
                    if (this.dateIndex < 0) {
                        this.dateIndex = 0;
                    }
                    if (this.dateIndex >= this.parlorDates.size()) {
                        this.dateIndex = this.parlorDates.size() - 1;
                    }

                    Date date = this.parlorDates.get(this.dateIndex);

                    reports = ForumApplication.getForumDetails().getReports(mParlorId, date);
                    break;
                case REPORTER:
                    reports = ForumApplication.getForumDetails().getReports(i.getIntExtra("REPORTERID", 0));
                    break;
            }

            // A null result leaves the currently shown list unchanged.
            if (reports != null) {
                setSchedule(reports);
            }

            Spinner datesList = (Spinner) findViewById(R.id.schedule_day_selector);
            // The spinner's listener compares the position with dateIndex, so this programmatic
            // selection does not trigger another getSchedule.
            datesList.setSelection(this.dateIndex);

            setNavigateButtonsVisibility(true);
        }
    }

    /**
     * The date panel shows only for parlor schedules when additionalCondition is true. Prev hides
     * on the first date and next on the last; passing false hides both. Example: with 3 dates and
     * dateIndex 2, prev is visible and next is invisible.
     */
    private void setNavigateButtonsVisibility(boolean additionalCondition) {
        RelativeLayout dateSelectorPanel = (RelativeLayout) findViewById(R.id.schedule_date_panel);

        dateSelectorPanel.setVisibility(mScheduleType == ScheduleType.PARLOR && additionalCondition ? View.VISIBLE : View.GONE);

        prevButton.setVisibility(additionalCondition && this.dateIndex != 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(additionalCondition && this.dateIndex < this.parlorDates.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void setListViewOnClickListener() {
        ListView listview = (ListView) findViewById(R.id.schedule_list);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                Intent i = new Intent(ScheduleActivity.this, ReportActivity.class);
                i.putExtra("fromSchedule", true);
                // position indexes items, the same list the current adapter was built from in
                // setSchedule.
                i.putExtra("reportId", items.get(position).getId());
                i.putExtra(FORUM_ID, ForumApplication.getCurrentForumId());
                i.putExtra("parlorId", mParlorId);
                // A reporter's schedule can list reports while the first parlor has no dates.
                if (!ScheduleActivity.this.parlorDates.isEmpty())
                    i.putExtra("date",  ScheduleActivity.this.parlorDates.get(dateIndex).getTime());

                // Tells the next onResume that it is returning from a report, so the list is not
                // reloaded.
                mNavigateToSchedule = true;
                startActivity(i);
            }
        });
    }

    /**
     * Builds a fresh adapter for every list and ends any running pull-to-refresh.
     */
    private void setSchedule(ArrayList<Report> reports) {
        this.items = reports;

        adapter = new ReportAdapter(this, items);

        ListView listview = (ListView) findViewById(R.id.schedule_list);
        listview.setAdapter(adapter);

        mPullToRefreshLayout.setRefreshComplete();
    }

    /**
     * Stores the parlor index, lowers it to the last parlor when it is above the count, and loads
     * that parlor's dates, which reloads the list. It then rebuilds the menu so the check mark
     * moves.
     */
    private void setParlor(int parlor) {
        ForumDetails details = ForumApplication.getForumDetails();

        this.mParlorId = parlor;

        if (mParlorId > details.parlors.size()) {
            mParlorId = details.parlors.size() - 1;
        }

        setParlorDates(details.getDatesForParlor(mParlorId));
        updateMenu();
    }

    private void setParlorDates(ArrayList<Date> dates) {
        this.parlorDates = dates;

        Spinner spinner = (Spinner) findViewById(R.id.schedule_day_selector);

        // Spinner entries use day.month.year with two-digit day and month, in the same order as
        // parlorDates, so a spinner position equals a dateIndex.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");

        ArrayList<String> dateList = new ArrayList();
        for (Date d : dates) {
            dateList.add(format.format(d));
        }

        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.date_spinner, dateList);

        dataAdapter.setDropDownViewResource(R.layout.date_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Only a real change of position reloads; this breaks the loop with the
                // setSelection call in getSchedule.
                if (ScheduleActivity.this.dateIndex != position) {
                    ScheduleActivity.this.dateIndex = position;
                    ScheduleActivity.this.getSchedule(false);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Loads the list for the current dateIndex right away instead of waiting for a spinner
        // selection event.
        getSchedule(false);
    }

    /**
     * Returning false shows no options menu; navigation goes through the sliding menu only.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    ReportAdapter adapter;
    ArrayList<Report> items = new ArrayList();

    private int mForumId;
    private int mCurrentForumId;

    /**
     * Stays -1 until setParlor runs, so before that no parlor item carries the check icon.
     */
    private int mParlorId = -1;
    private int dateIndex = 0;
    private ArrayList<Date> parlorDates;
    private ScheduleType mScheduleType;
    private Button prevButton;
    private Button nextButton;
    private boolean mNavigateToSchedule;

    private PullToRefreshLayout mPullToRefreshLayout;
    private PullToRefreshAttacher mPullToRefreshAttacher;

    /**
     * Request code for the service URL scan; the menu ids 204 and 205 double as request codes for
     * the forum picker and the ballot scan.
     */
    private static final int QR_CODE_REQUEST = 123;
    private final String PARLOR_ID = "PARLORID";
    public final String FORUM_ID = "forumId";

    /**
     * In reporter mode back just closes this screen; otherwise the base activity decides.
     */
    @Override
    public void onBackPressed() {
        if  (mScheduleType == ScheduleType.REPORTER) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        reReadForum(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 204 is the return from the forum list: restart on parlor 0 so the chosen forum loads
        // from its first parlor.
        if (requestCode == 204) {
            finish();
            Intent i = getIntent();
            i.putExtra(PARLOR_ID, 0);
            startActivity(i);
        }
        // 205 is the return from the ballot scan; any non-empty scanned text is submitted as a
        // vote.
        if (requestCode == 205) {
            if (resultCode == RESULT_OK) {
                String bulletin = data.getStringExtra("SCAN_RESULT");
                if (!TextUtils.isEmpty(bulletin)) {
                    vote(bulletin);
                }
            }
        }
        if (requestCode == QR_CODE_REQUEST) {
            String itUrl = null;
            boolean validQr = false;
            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                if (contents == null)
                    contents = "";

                // Lowercasing before parsing makes the "iturl" parameter match in any letter case,
                // and the stored address is lowercase as well.
                contents = contents.toLowerCase();

                Uri uri = Uri.parse(contents);
                itUrl = uri.getQueryParameter("iturl");

                // The iturl parameter is used if it contains "webservice.asmx"; otherwise the
                // whole scanned text is used if it contains it. Anything else, including a
                // cancelled scan, falls back to the default address.
                if (itUrl != null && !itUrl.isEmpty() && itUrl.contains("webservice.asmx")) {
                    validQr = true;
                }
                else if (contents.contains("webservice.asmx")) {
                    itUrl = contents;
                    validQr = true;
                }
            }

            if (!validQr) {
                itUrl = "https://forum.example/ws/webservice.asmx";
            }

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            SharedPreferences.Editor prefEditor = sharedPref.edit();

            prefEditor.putString("webServiceAddressPref", itUrl.toLowerCase());
            prefEditor.commit();

            // Restarting with the same intent reloads everything against the newly stored address.
            finish();

            startActivity(getIntent());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Ids under 200 switch parlor in place. Other ids open a screen only with a network
     * connection; without one a toast is shown and the method returns before the base class sees
     * the click.
     */
    @Override
    public void onMenuItemClick(long id) {
        Intent intent = null;

        toggleMenu();

        if (id < 200) {
            setParlor((int) id);
        } else {
            switch ((int) id) {
                case 201:
                    intent = new Intent(this, ParticipantActivity.class);
                    break;
                case 202:
                    intent = new Intent(this, ReportersActivity.class);
                    break;
                case 203:
                    intent = new Intent(this, MapActivity.class);
                    break;
                case 204:
                    intent = new Intent(this, ForumsActivity.class);
                    break;
                case 205:
                    intent = new Intent(this, CaptureActivity.class);
                    intent.setAction("com.google.zxing.client.android.SCAN");
                    break;
            }

            if (intent != null) {

                if (isNetworkConnected()) {
                    // Forum picker and ballot scan run for a result with their menu id as request
                    // code, so onActivityResult can tell them apart.
                    if (id == 204 || id == 205) {
                        startActivityForResult(intent, (int) id);
                    } else {
                        startActivity(intent);
                    }
                } else {
                    Toast toast = Toast.makeText(this, getString(R.string.no_connection_message), Toast.LENGTH_LONG);
                    toast.show();
                    return;
                }
            }

            // Every non-parlor id that passed the connection check, known or not, is also handed
            // to the base class.
            super.onMenuItemClick(id);
        }
    }

    /**
     * Only a long press on the vote item (205) reacts: it closes the menu and opens bulletin
     * processing; other ids are ignored.
     */
    @Override
    public void onMenuItemLongClick(long id) {
        if (id == 205) {
            toggleMenu();
            Intent intent = new Intent(this, BulletinProcessingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The helper reports back through onGetVoteResult on this activity.
     */
    private void vote(String bulletin) {
        VoteHelper voteHelper = new VoteHelper(this);
        voteHelper.setOnVoteCompletedHandler(this);
        voteHelper.vote(bulletin);
    }

    @Override
    public void onGetVoteResult(boolean success, String report, String reporter) {
        if (success) {
            // A report text over 100 characters is cut to its first 100 plus an ellipsis; for
            // example a 150-character text shows 100 characters and "…".
            if (report.length() > 100) {
                report = String.format("%s\u2026", report.substring(0, 100));
            }

            // The popup body is three lines: the voted-report label, the report text, then the
            // reporter, separated with the platform line separator.
            Dialog.showPopup(this, getString(R.string.your_vote_has_been_saved), String.format("%s%n%s%n%s", getString(R.string.you_voted_report), report, reporter));
        } else {
            Dialog.showPopup(this, R.string.failed_to_process_bulletin);
        }
    }

    /**
     * Set by whichever of onCreate and onAfterCreate first inflates the layout.
     */
    boolean mMenuCreated = false;
}
