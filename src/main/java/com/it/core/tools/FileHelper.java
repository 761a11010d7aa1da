package com.it.core.tools;

import com.it.core.application.ApplicationBase;

import java.io.File;

public class FileHelper {

    /**
     * Get the application's temp directory, created when missing
     * @return Temp directory in the application cache
     */
    public static File getTempDir() {
        File dir = new File(ApplicationBase.getInstance().getCacheDir(), "temp");
        dir.mkdirs();
        return dir;
    }
}
