package com.it.core.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.it.core.R;
import com.it.core.application.ApplicationBase;
import com.it.core.network.FileDownloaderAsync;
import com.it.core.network.OnFileDownloadCompleted;
import com.it.core.service.IService;
import com.it.core.service.OnTaskCompleted;
import com.it.core.service.ServiceFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateHelper {

    /**
     * Starting async task to download latest version from server
     * @param context Context
     * @param versionUrl Url to newest version on server
     */
    public static void updateApplication(final Context context, String versionUrl) {
        // Forming latest version application name
        String applicationName = TextUtils.isEmpty(ApplicationBase.getInstance().getApplicationName()) ? ApplicationBase.getInstance().getApplicationID() : ApplicationBase.getInstance().getApplicationName();
        String fileName = FileHelper.getTempDir() + "/" + applicationName + ".apk";
        // Downloading newer version from server
        FileDownloaderAsync task = new FileDownloaderAsync(context, R.string.new_version_downloading, new OnFileDownloadCompleted() {
            @Override
            public void onFileDownloadCompleted(String result) {
                if ( result != null && !result.isEmpty() ) {
                    File file = new File(result);
                    if ( file.exists() ) {
                        // Starting intent to install latest version from temp directory
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch(ActivityNotFoundException ignored) {
                        }
                    }
                }
            }
        });
        task.execute(versionUrl, fileName);
    }

    /**
     * Method check to access web application and retrieves url to latest version of application server hosted
     * @param activity Activity
     * @param version Server version string
     */
    public static void checkForUpdate(final Activity activity, String version) {
        // Creating update checking service
        ServiceFactory.ServiceParams params = new ServiceFactory.ServiceParams(activity);
        params.setProgressParams(new ServiceFactory.ProgressParams(activity.getString(R.string.version_check)));
        params.setIsAnonymous(true);
        // The update service address is a setting, by default the maker's update service.
        params.setUrl(PreferenceManager.getDefaultSharedPreferences(activity).getString("updateServiceAddressPref", "https://mobile-service.example/ws/webservice.asmx"));

        IService service = ServiceFactory.createService(params);
        service.setOnExecuteCompletedHandler(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                // Update check completed. Check for update url on check task result
                Map<String, Object> data = (Map<String, Object>) result;
                if ( data != null && data.containsKey("URL") ) {
                    String url = (String) data.get("URL");
                    if ( !TextUtils.isEmpty(url) ) {
                        UpdateHelper.updateApplication(activity, url);
                    }
                }
            }
        });

        Map<String, Object> checkArgs = new HashMap<String, Object>();
        checkArgs.put("APPID", ApplicationBase.getInstance().getApplicationID());
        checkArgs.put("OS", "Android");
        checkArgs.put("MOBILEVERSION", ApplicationBase.getInstance().getAppVersion());
        checkArgs.put("SERVERVERSION", version);

        service.ExecObject("_CHECKUPDATE", checkArgs, Map.class, activity);
    }
}
