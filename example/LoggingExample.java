import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import cyrevel.LoggingInitializer;
import cyrevel.Settings;

// A caller's part: set up logging, then change debug and debug-logs while it runs.
public class LoggingExample {

    public static void main(String[] args) {
        Settings settings = new Settings();
        settings.setDebugLogsDir(new File(args[0]));
        LoggingInitializer.initialize(settings);

        // Fetched after initialize: under the source-file launcher, loggers fetched before it get a
        // context that initialize does not reconfigure.
        Logger app = LogManager.getLogger("cyrevel.Example");
        Logger other = LogManager.getLogger("other.Library");
        app.info("cyrevel info");
        app.debug("cyrevel debug before debug is on");
        other.info("other info");
        other.warn("other warn");

        settings.setDebug(true);
        app.debug("cyrevel debug after debug is on");

        settings.setDebugLogsDir(new File(args[1]));
        app.info("cyrevel info in the second folder");
    }
}
