package com.tordera.certificateAuthority.endUser.libraries.signJava;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * The folder that holds the library's files: the system property EUSignJava.installPath, read on
 * every call, or else <java.io.tmpdir>/EUSignJava. The native library is copied there from the
 * class path resource /native/<platform file name> on the first call, and again whenever the file
 * is missing.
 */
public class EndUserResourceExtractor {
    private static final String NATIVE_LIBRARY_NAME = "EUSignJavaUtils";
    private static boolean isNativeLibraryExtracted = false;

    /**
     * Creates the folder when it is missing. Returns the absolute path, without a trailing
     * separator.
     */
    public static synchronized String GetInstallPath() {
        File installFolder = new File(System.getProperty("EUSignJava.installPath",
                new File(System.getProperty("java.io.tmpdir"), "EUSignJava").getPath())).getAbsoluteFile();
        installFolder.mkdirs();
        File library = new File(installFolder, MapLibraryName(NATIVE_LIBRARY_NAME));
        if (!isNativeLibraryExtracted || !library.exists())
            isNativeLibraryExtracted = ExtractResource("/native/" + library.getName(), library);
        return installFolder.getPath();
    }

    public static String MapLibraryName(String name) {
        return System.mapLibraryName(name);
    }

    /**
     * Opens the named file in the install folder, or returns null when it cannot be opened. The
     * caller closes the stream.
     */
    public static InputStream GetSettingsFile(String name) {
        try {
            return new FileInputStream(new File(GetInstallPath(), name));
        } catch (IOException exception) {
            return null;
        }
    }

    /**
     * Writes a temporary file and renames it over the target, so a process that already loaded
     * the old file is not disturbed. False when the resource is missing or cannot be copied.
     */
    private static boolean ExtractResource(String resourceName, File target) {
        Path temporary = null;
        try (InputStream input = EndUserResourceExtractor.class.getResourceAsStream(resourceName)) {
            if (input == null)
                return false;
            temporary = Files.createTempFile(target.getParentFile().toPath(), target.getName(), ".tmp");
            Files.copy(input, temporary, StandardCopyOption.REPLACE_EXISTING);
            Files.move(temporary, target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            return true;
        } catch (IOException exception) {
            try {
                if (temporary != null)
                    Files.deleteIfExists(temporary);
            } catch (IOException ignored) {
            }
            return false;
        }
    }
}
