/*
 * Shows one report of a forum and the actions on it. onCreate reloads the forum details through
 * ForumHelper when asked to, when none are cached, or when the intent names another forum;
 * otherwise it builds the screen at once. createActivity finds the report by the reportId extra,
 * and setFields fills in its title, time, description and reporters. Menu items open grading or
 * voting, or ask the service for the presentation file or the video link. Their callbacks download
 * and open the file, or open the link.
 */
package com.it.forum;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.it.core.service.IService;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;
import com.it.core.view.ExpandableHeightListView;
import com.it.forum.adapters.ReporterAdapter;
import com.it.forum.helpers.DownloadFileAsync;
import com.it.forum.helpers.FileHelper;
import com.it.forum.helpers.ForumHelper;
import com.it.forum.model.ForumDetails;
import com.it.forum.model.Report;
import com.it.forum.model.Reporter;
import com.it.forum2018.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ReportActivity extends ActionBarActivity
{
	/**
	 * Null until createActivity finds the report; while it is null, onOptionsItemSelected consumes
	 * every item without acting.
	 */
	private Report report;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		Intent intent = getIntent();
		int forumId = intent.getIntExtra("forumId", 0);
		boolean reReadForum = intent.getBooleanExtra("reReadForum", false);

		// && binds tighter than ||, so a nonzero forumId forces a reload only when it differs from
		// the current forum. A forumId of 0 with cached details and reReadForum false builds the
		// screen directly.
		if (reReadForum || ForumApplication.getForumDetails() == null || forumId != 0 && ForumApplication.getCurrentForumId() != forumId)
		{
			if (reReadForum)
				ForumApplication.setForumDetails(null);
			ForumHelper helper = new ForumHelper(this);
			helper.setOnCompletedHandler(new ForumHelper.OnCompleted()
			{
				@Override
				public void onGetForumCompleted(ForumDetails result)
				{
					// The loaded details are cached before createActivity reads them back through
					// getForumDetails.
					ForumApplication.setForumDetails(result);
					createActivity();
				}
			});
			if (forumId == 0)
				forumId = ForumApplication.getCurrentForumId();
			helper.getForum(forumId, true);
		} else
			createActivity();
	}

	private void createActivity()
	{
		setTitle(ForumApplication.getForumDetails().title);
		Intent intent = getIntent();
		int reportId = intent.getIntExtra("reportId", 0);
		// A reportId of 0, or one not in this forum, leaves report null and the layout unfilled.
		report = ForumApplication.getForumDetails().getReportById(reportId);

		if (report != null)
			setFields();
	}

	private void setFields()
	{
		TextView title = (TextView) findViewById(R.id.report_details_title);
		TextView time = (TextView) findViewById(R.id.report_details_time);
		TextView description = (TextView) findViewById(R.id.report_details_full);

		title.setText(report.getTitle());
		time.setText(report.getTimeString());
		description.setText(report.getDescription());

		// An empty description hides its whole section; a null one leaves the section visible.
		if ("".equals(report.getDescription()))
		{
			View fullLayout = findViewById(R.id.report_details_full_layout);
			fullLayout.setVisibility(View.GONE);
		}

		ArrayList<Reporter> reporters = report.getReporters();
		// The reporters section shows only when there is at least one reporter; a null or empty
		// list hides it.
		if (reporters != null && reporters.size() > 0)
		{
			ExpandableHeightListView reps = (ExpandableHeightListView) findViewById(R.id.report_details_reporters);
			reps.setExpanded(true);
			ReporterAdapter adapter = new ReporterAdapter(this, reporters);
			reps.setAdapter(adapter);
		} else
		{
			View reportersLayout = findViewById(R.id.report_details_reporters_layout);
			reportersLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.report, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Starts as true, so when report is null every item counts as handled.
		boolean isConsumed = true;
		if (report != null)
		{
			switch (item.getItemId())
			{
				case android.R.id.home:
					onBackPressed();
					break;
				case R.id.action_grade:
					onGradeButtonClick();
					break;
				case R.id.action_presentation:
					ServiceParams sp = new ServiceParams(ReportActivity.this);
					sp.setProgressMessage(getString(R.string.ReportLoading));
					IService ws = ServiceFactory.createService(sp);
					ws.setOnExecuteCompletedHandler(onOriginalLoaded);
					Object request = new Object()
					{
						// The forum id comes from the loaded details, not from getCurrentForumId.
						public int forumId = ForumApplication.getForumDetails().id;
						public int reportId = report.getId();
					};
					// The reply is parsed into a HashMap and passed to onOriginalLoaded.
					ws.ExecObject("FORUM.REPORT.GETORIGINAL", request, HashMap.class, this);
					break;
				case R.id.action_video:

					ServiceParams sp_video = new ServiceParams(ReportActivity.this);
					sp_video.setProgressMessage(getString(R.string.VideoLoading));
					sp_video.setSkipErrors(true);
					IService ws_video = ServiceFactory.createService(sp_video);
					ws_video.setOnExecuteCompletedHandler(onVideoLinkLoaded);
					Object request_video = new Object()
					{
						public int forumId = ForumApplication.getForumDetails().id;
						public int reportId = report.getId();
					};
					// The reply is parsed into a HashMap and passed to onVideoLinkLoaded.
					ws_video.ExecObject("FORUM.REPORT.GETVIDEOLINK", request_video, HashMap.class, this);

					break;

				default:
					isConsumed = super.onOptionsItemSelected(item);
					break;
			}
		}
		return isConsumed;
	}

	private void onGradeButtonClick()
	{
		ForumDetails fd = ForumApplication.getForumDetails();
		// A grade value of 1 enables grading for the forum; any other value shows the disabled
		// message.
		if (fd.grade == 1)
		{
			// status 1: report can be rated, status 4: report is open for voting
			if (report.getStatus() == 1)
			{
				Intent ratingActivity = new Intent(ReportActivity.this, RatingActivity.class);
				// All of this screen's extras, including reportId, are copied so RatingActivity
				// reads the same report.
				ratingActivity.putExtras(getIntent());
				startActivity(ratingActivity);
			} else if (report.getStatus() == 4)
			{
				Intent votingActivity = new Intent(ReportActivity.this, VotingActivity.class);
				votingActivity.putExtra("REPORT_ID", report.getId());
				startActivity(votingActivity);
			} else
			{
				Toast toast = Toast.makeText(this, getString(R.string.cannot_grade), Toast.LENGTH_SHORT);
				toast.show();
			}
		} else
		{
			Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.grading_disabled), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Возвращает хэндлер для скачивания файлов исходя из адреса WS
	 */
	private String getFileDownloadHandler()
	{
		// The download prefix keeps everything in the stored address before "webservice.asmx",
		// matched case-insensitively, and appends "GetFile.ashx?file=". An address ending in
		// "/svc/WebService.asmx" gives one ending in "/svc/GetFile.ashx?file=". With no stored
		// address the result is "".
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String webServiceAddress = sharedPref.getString("webServiceAddressPref", "");
		if (!webServiceAddress.isEmpty())
			return webServiceAddress.substring(0, webServiceAddress.toLowerCase().indexOf("webservice.asmx"))
					+ "GetFile.ashx?file=";
		return "";
	}

	/**
	 * Both paths are made canonical, which resolves ".." and symbolic links. The base gets a
	 * trailing separator so a sibling such as "/tmp2" does not pass for "/tmp". For example,
	 * "/x/tmp/../a.pdf" becomes "/x/a.pdf" and fails against "/x/tmp/". An IOException counts as
	 * outside.
	 */
	private static boolean isInsideDir(String dir, String path)
	{
		try
		{
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e)
		{
			return false;
		}
	}

	private final com.it.core.service.OnTaskCompleted onOriginalLoaded = new com.it.core.service.OnTaskCompleted()
	{

		@Override
		public void onTaskCompleted(Object result)
		{
			String filename = "";
			String tempname = "";
			HashMap<String, String> ht = (HashMap<String, String>) result;
			// A null map or a missing key leaves a name empty or null, and both cases are rejected
			// below.
			filename = ht != null ? ht.get("FILENAME") : "";
			tempname = ht != null ? ht.get("TEMPNAME") : "";
			if (filename != null && !"".equals(filename) && !"".equals(tempname) && tempname != null)
			{
				String serverFileUrl = ReportActivity.this.getFileDownloadHandler();
				final String url = serverFileUrl + tempname;
				// The file name comes from the service reply and is joined onto the temp
				// directory, so the result is checked to stay inside that directory before the
				// download starts.
				final String localFileName = FileHelper.getTempDir(ReportActivity.this) + "/" + filename;
				if (!isInsideDir(String.valueOf(FileHelper.getTempDir(ReportActivity.this)), localFileName))
				{
					Toast toast = Toast.makeText(ReportActivity.this, getString(R.string.no_presentation), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}

				DownloadFileAsync dfa = new DownloadFileAsync(ReportActivity.this, new DownloadFileAsync.OnLoadingCompleted()
				{
					@Override
					public void onLoadingCompleted(int resultCode, String filename)
					{
						// A null filename means the download produced no file.
						boolean isFileLoaded = filename != null;
						if (isFileLoaded)
						{
							File temp = new File(filename);
							Intent myIntent = new Intent(Intent.ACTION_VIEW);
							// The viewer is granted read permission on the content URI.
							// FileProvider builds that URI from the temp file under the
							// "com.it.forum.fileprovider" authority, and the MIME type comes from
							// the file's extension.
							myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							try
							{
								Uri localFileUri = FileProvider.getUriForFile(ReportActivity.this, "com.it.forum.fileprovider",
										temp);
								MimeTypeMap myMime = MimeTypeMap.getSingleton();
								String mimeType = myMime.getMimeTypeFromExtension(FileHelper
										.getExtension(localFileName));
								myIntent.setDataAndType(localFileUri, mimeType);
								PackageManager pm = ReportActivity.this.getPackageManager();
								boolean isFileExist = temp.exists();
								ResolveInfo canStartAction = pm.resolveActivity(myIntent, 0);
								// The viewer starts only if the file exists and some installed
								// activity can handle the intent; otherwise nothing is shown.
								if (isFileExist && canStartAction != null)
									ReportActivity.this.startActivity(myIntent);

							} catch (ActivityNotFoundException e)
							{
							} catch (Exception e2)
							{
							}
						}
					}
				});

				// Downloads url to localFileName; the callback above runs when the download
				// finishes.
				dfa.execute(url, localFileName);
			} else
			{
				Toast toast = Toast.makeText(ReportActivity.this, getString(R.string.no_presentation), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	};

	private final com.it.core.service.OnTaskCompleted onVideoLinkLoaded = new com.it.core.service.OnTaskCompleted()
	{

		@Override
		public void onTaskCompleted(Object result)
		{
			String link = "";
			HashMap<String, String> ht = (HashMap<String, String>) result;
			// The LINK value is opened by whatever app handles that URI; a missing or empty link
			// shows the NoVideo message.
			link = ht != null ? ht.get("LINK") : "";
			if (link != null && !"".equals(link))
			{

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(intent);
			} else
			{
				Toast toast = Toast.makeText(ReportActivity.this, getString(R.string.NoVideo), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	};

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
