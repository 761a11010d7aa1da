/*
 * Checks which key media EndUserKeyMediaAccessChecker permits, according to the
 * PermittedKeyMedias.xml file in its install folder. The check helper writes the file, sets the
 * install-path property and calls the checker's three static queries by reflection. The property
 * is put back after each case.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The checker keeps its state in static fields after the first call, so every case loads the
 * library classes anew (from this package's class-path folder, without the parent seeing them)
 * and points the install folder at its own temporary folder.
 */
public class EndUserKeyMediaAccessCheckerTest {
    private static final String INSTALL_PATH = "EUSignJava.installPath";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so this holds the property's value from before
     * that test.
     */
    private final String oldInstallPath = System.getProperty(INSTALL_PATH);

    @After
    public void restoreInstallPath() {
        if (oldInstallPath == null)
            System.clearProperty(INSTALL_PATH);
        else
            System.setProperty(INSTALL_PATH, oldInstallPath);
    }

    /**
     * Answers, from a fresh checker reading xml (no file when null): select, binary, then
     * IsKeyMediaPermitted for each type/device pair.
     */
    private boolean[] check(String xml, String... typesAndDevices) throws Exception {
        File folder = temp.newFolder();
        if (xml != null)
            Files.write(new File(folder, "PermittedKeyMedias.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        System.setProperty(INSTALL_PATH, folder.getPath());
        URL classes = EndUserKeyMediaAccessChecker.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
            Class<?> checker = loader.loadClass(EndUserKeyMediaAccessChecker.class.getName());
            // There are two fixed answers plus one per type/device pair, so "token", "1" gives
            // three slots.
            boolean[] answers = new boolean[2 + typesAndDevices.length / 2];
            answers[0] = (Boolean) checker.getMethod("IsSelectKeyMediaPermitted").invoke(null);
            answers[1] = (Boolean) checker.getMethod("IsBinaryKeyPermitted").invoke(null);
            // Pair k, counted from 0, fills answer k + 2, so i = 2 reads arguments 0 and 1, and i
            // = 3 reads arguments 2 and 3.
            for (int i = 2; i < answers.length; i++)
                answers[i] = (Boolean) checker.getMethod("IsKeyMediaPermitted", String.class, String.class)
                        .invoke(null, typesAndDevices[2 * i - 4], typesAndDevices[2 * i - 3]);
            return answers;
        }
    }

    private static void assertAnswers(boolean[] actual, boolean... expected) {
        // Comparing the printed arrays shows every answer in a failure message.
        assertEquals(Arrays.toString(expected), Arrays.toString(actual));
    }

    @Test
    public void withoutFileEverythingIsDenied() throws Exception {
        assertAnswers(check(null, "token", "1"), false, false, false);
    }

    @Test
    public void typeAllPermitsEverything() throws Exception {
        // A single type entry with this name makes all three queries true, for any device.
        assertAnswers(check("<media><type name=\"всі\"/></media>", "token", "1"), true, true, true);
    }

    @Test
    public void listedTypesPermitAllOrOnlyTheirDevices() throws Exception {
        String xml = "<media><type name=\"двійкові дані\"/><type name=\"files\"/>"
                + "<type name=\"token\"><device>1</device><device>2</device></type></media>";
        // The first listed type has no devices, and it makes the binary query true. The files type
        // has no devices, so any device passes. The token type lists 1 and 2, so device 3 fails,
        // and card is not listed at all. Without the all-type, the select query stays false.
        assertAnswers(check(xml, "files", "any", "token", "2", "token", "3", "card", "1"),
                false, true, true, true, false, false);
    }

    @Test
    public void binaryKeyIsDeniedWhenItsTypeListsDevices() throws Exception {
        // Once the binary type lists a device, the binary query turns false.
        assertAnswers(check("<media><type name=\"двійкові дані\"><device>1</device></type></media>"), false, false);
    }
}
