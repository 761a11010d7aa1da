/*
 * Checks that EndUserLibraryUtils changes the process's working directory, and that it returns
 * false and keeps the directory for a folder that does not exist. It also checks that setting a
 * USB device fails.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs against the native stand-in, extracted from the class path into a temporary folder. */
public class EndUserLibraryUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void setCurrentDirectoryChangesProcessDirectoryAndThereIsNoUsbDevice() throws Exception {
        // Only construction needs the install folder, so the property is restored right after it,
        // even when the constructor throws.
        String oldInstallPath = System.setProperty("EUSignJava.installPath", temp.newFolder("install").getPath());
        EndUserLibraryUtils utils;
        try {
            utils = new EndUserLibraryUtils();
        } finally {
            if (oldInstallPath == null)
                System.clearProperty("EUSignJava.installPath");
            else
                System.setProperty("EUSignJava.installPath", oldInstallPath);
        }
        // The process's own view of its current directory, not Java's user.dir.
        Path processDirectory = Paths.get("/proc/self/cwd");
        // /proc/self/cwd exists only on Linux, so this test needs that system.
        Path oldDirectory = processDirectory.toRealPath();
        File directory = temp.newFolder("cwd");
        try {
            assertTrue(utils.SetCurrentDirectory(directory.getPath()));
            assertEquals(directory.toPath().toRealPath(), processDirectory.toRealPath());
            // A missing folder makes the call fail and leaves the directory as it was.
            assertFalse(utils.SetCurrentDirectory(new File(directory, "missing").getPath()));
            assertEquals(directory.toPath().toRealPath(), processDirectory.toRealPath());
        } finally {
            // Restoring the directory in finally keeps relative paths right for later tests in the
            // same process.
            utils.SetCurrentDirectory(oldDirectory.toString());
        }
        assertEquals(oldDirectory, processDirectory.toRealPath());
        // Device 0 with three bytes is refused, since no USB device is present.
        assertFalse(utils.SetUSBDevice(0, new byte[] {1, 2, 3}));
    }
}
