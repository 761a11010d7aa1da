package com.it.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base of the maker's applications: keeps the single instance and the activity in front, and asks the
 * application for its identity.
 */
public abstract class ApplicationBase extends Application {

    private static ApplicationBase instance;

    private Activity activeActivity;

    public ApplicationBase() {
        instance = this;
    }

    /**
     * Get application instance
     * @return Running application
     */
    public static ApplicationBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activeActivity = activity;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                activeActivity = activity;
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                if (activeActivity == activity) {
                    activeActivity = null;
                }
            }
        });
    }

    /**
     * Get the activity shown last
     * @return Activity, or null when none is alive
     */
    public Activity getActiveActivity() {
        return activeActivity;
    }

    /**
     * Get application version name from the manifest
     * @return Version name, or empty string when unknown
     */
    public String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public abstract Class<?> getMainActivityClass();

    public abstract boolean isRequireAuth();

    public abstract String getSystemModule();

    public abstract String getCurrentObject();

    public abstract String getApplicationID();

    public abstract String getApplicationName();
}
