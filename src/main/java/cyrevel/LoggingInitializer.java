/*
 * Builds and installs a Log4j configuration from Settings. It creates a pattern-formatted console
 * appender and a size-rolled file appender in the debug logs directory, and attaches both to the
 * "cyrevel" logger at DEBUG or INFO level. The root logger sends only WARN and above to the
 * console. On its first call, initialize registers a listener on the given settings that reruns it
 * when "debug" or "debug-logs" changes, so each change rebuilds and reapplies the whole
 * configuration.
 */
package cyrevel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

public class LoggingInitializer {

    private static final String FILE_APPENDER_NAME = "fileAppender";
    private static final String CONSOLE_APPENDER_NAME = "consoleAppender";
    private static final String LOGGER_PACKAGE = "cyrevel";
    private static final String PATTERN = "%d{yyyy-MM-dd HH:mm:ss} %-5p %c{1} - %m [%t]%n";
    /**
     * Static, so the listener goes only on the Settings passed to the first call; later Settings
     * objects get none.
     */
    private static boolean listenerAdded = false;

    public static synchronized void initialize(Settings settings) {
        File debugLogsDir = settings.getDebugLogsDir();
        // Creates any missing parent directories before the rolling file appender opens its file.
        if (debugLogsDir != null && !debugLogsDir.exists()) {
            try {
                debugLogsDir.mkdirs();
            } catch (Exception e) {
                // Ignore exception.
            }
        }

        ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();

        // Debug Log Level
        Level logLevel = getLogLevel(settings);

        // Console Appender
        LayoutComponentBuilder layout = builder.newLayout("PatternLayout")
                .addAttribute("pattern", PATTERN);
        // The same layout object is also given to the file appender, so both outputs share one
        // line format.
        AppenderComponentBuilder consoleAppender = builder.newAppender(CONSOLE_APPENDER_NAME, "Console").add(layout);
        builder.add(consoleAppender);

        // Rolling File Appender
        String logFilePath = getLogFile(settings);
        // When application.log reaches 5MB it rolls over. With fileIndex "min", the newest archive
        // becomes application.log.1 and older ones shift up toward .5. Beyond five archives, the
        // oldest is dropped.
        AppenderComponentBuilder fileAppender = builder.newAppender(FILE_APPENDER_NAME, "RollingFile")
                .addAttribute("fileName", logFilePath)
                .addAttribute("filePattern", logFilePath + ".%i")
                .add(layout)
                .addComponent(builder.newComponent("Policies")
                        .addComponent(builder.newComponent("SizeBasedTriggeringPolicy")
                                .addAttribute("size", "5MB")))
                .addComponent(builder.newComponent("DefaultRolloverStrategy")
                        .addAttribute("max", "5")
                        .addAttribute("fileIndex", "min"));
        builder.add(fileAppender);

        // Application Logger
        builder.add(builder.newLogger(LOGGER_PACKAGE, logLevel)
                .add(builder.newAppenderRef(CONSOLE_APPENDER_NAME))
                .add(builder.newAppenderRef(FILE_APPENDER_NAME))
                .addAttribute("additivity", false));

        // Root Logger
        builder.add(builder.newRootLogger(Level.WARN)
                .add(builder.newAppenderRef(CONSOLE_APPENDER_NAME)));

        // Apply Configuration
        BuiltConfiguration config = builder.build();
        // Replaces the running configuration as a whole. Because additivity is off on the cyrevel
        // logger, its events reach the console once instead of again through the root logger.
        Configurator.reconfigure(config);

        if (!listenerAdded) {
            addLogSettingsChangeListener(settings);
            listenerAdded = true;
        }
    }

    private static void addLogSettingsChangeListener(final Settings settings) {
        settings.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Only these two properties affect the level or the log location, so other setting
                // changes do not trigger a rebuild.
                if ("debug".equals(evt.getPropertyName()) || "debug-logs".equals(evt.getPropertyName())) {
                    initialize(settings);
                }
            }
        });
    }

    private static String getLogFile(Settings settings) {
        // A logs directory of /tmp/logs yields /tmp/logs/application.log.
        return settings.getDebugLogsDir().getAbsolutePath() + File.separator + "application.log";
    }

    private static Level getLogLevel(final Settings settings) {
        return settings.isDebug() ? Level.DEBUG : Level.INFO;
    }
}
