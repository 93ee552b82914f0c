package cyrevel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

/**
 * The program's settings, only those that logging reads. Each setter fires a property change under
 * the setting's name, so listeners such as LoggingInitializer's can follow it.
 */
public class Settings {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    // Relative, so it resolves against the working directory.
    private File debugLogsDir = new File("logs");
    private boolean debug = false;

    public File getDebugLogsDir() {
        return debugLogsDir;
    }

    public void setDebugLogsDir(File debugLogsDir) {
        File old = this.debugLogsDir;
        this.debugLogsDir = debugLogsDir;
        changes.firePropertyChange("debug-logs", old, debugLogsDir);
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        boolean old = this.debug;
        this.debug = debug;
        changes.firePropertyChange("debug", old, debug);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }
}
