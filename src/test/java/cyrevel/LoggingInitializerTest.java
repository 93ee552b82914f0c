/*
 * Tests drive LoggingInitializer through one Settings and check what reaches application.log in
 * the chosen folder. Job 1 checks that initialize makes a missing folder, keeps info, and drops
 * debug and another logger's info. Job 2 checks that firing debug and debug-logs changes turns
 * debug lines on and sends later lines to the new folder only.
 */
package cyrevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

// The listener is added only on the first initialize in a JVM, so the tests share one Settings,
// and job 1 runs first to see the folder created by initialize itself.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoggingInitializerTest {

    private static final Settings SETTINGS = new Settings();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String read(File dir) throws Exception {
        File log = new File(dir, "application.log");
        // A missing log reads as empty, so the absence checks pass and count gives 0 instead of an
        // exception.
        return log.exists() ? Files.readString(log.toPath()) : "";
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end still counts: "a x a"
        // split on "a" gives 3 pieces, 2 matches.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void job1InitializeCreatesFolderAndLogsAtInfo() throws Exception {
        // The rule does not create this nested path, so isDirectory proves initialize made it.
        File dir = new File(tmp.getRoot(), "new/logs");
        SETTINGS.setDebugLogsDir(dir);
        LoggingInitializer.initialize(SETTINGS);
        Logger log = LogManager.getLogger(LoggingInitializerTest.class);
        log.info("app info");
        log.debug("app debug");
        LogManager.getLogger("other.Thing").info("other info");

        assertTrue(dir.isDirectory());
        String text = read(dir);
        assertEquals(1, count(text, "app info"));
        assertFalse(text.contains("app debug"));
        // The other.Thing logger's info must stay out, unlike the cyrevel logger's.
        assertFalse(text.contains("other info"));
    }

    @Test
    public void job2ChangesRebuildLevelAndFolder() throws Exception {
        File first = tmp.newFolder("first");
        File other = tmp.newFolder("other");
        SETTINGS.setDebugLogsDir(first);
        LoggingInitializer.initialize(SETTINGS);
        Logger log = LogManager.getLogger(LoggingInitializerTest.class);

        SETTINGS.setDebug(true);
        log.debug("debug on");
        assertTrue(read(first).contains("debug on"));

        SETTINGS.setDebugLogsDir(other);
        log.info("after move");
        assertTrue(read(other).contains("after move"));
        // The first folder keeps its earlier lines but gets none after the move.
        assertFalse(read(first).contains("after move"));
    }
}
