/*
 * Base for a Swing application whose startup runs on the event dispatch thread. boot schedules
 * swingInit, which loads the resource bundle, builds the main frame, calls the init hook, and then
 * packs and shows the frame. Subclasses supply the application name and may override init, the
 * frame factory or the bundle lookup. Preference managers are created on first request and cached,
 * one per root.
 */
package io.github.norvovel.swing.app;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import io.github.norvovel.swing.app.PreferencesManager.Root;

public abstract class SwingApplication {
    public static void boot(SwingApplication application) {
        SwingUtilities.invokeLater(application::swingInit);
    }

    protected JFrame frame;
    protected ResourceBundle bundle;
    protected PreferencesManager userPrefs;
    protected PreferencesManager sysPrefs;

    protected void swingInit() {
        // bundle is set before makeMainFrame and init run, so both can use it, but it may be null.
        bundle = getResourceBundle();
        frame = makeMainFrame();
        // init runs before pack, so components added there count toward the frame's packed size.
        init();
        frame.pack();
        frame.setVisible(true);
    }

    protected void init() { }

    protected abstract String getApplicationName();

    protected JFrame makeMainFrame() {
        frame = new JFrame();
        frame.setTitle(getApplicationName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLocationByPlatform(true);
        return frame;
    }

    protected ResourceBundle getResourceBundle() {
        try {
            // The bundle base name is the fully qualified name of the runtime subclass; when no
            // bundle is found, null is returned instead of the exception.
            return ResourceBundle.getBundle(getClass().getName());
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Each root gets at most one PreferencesManager, created on first request; its node comes from
     * the package of the runtime subclass.
     */
    protected PreferencesManager loadPreferences(Root root) {
        if (root == Root.USER) return loadUserPreferences();
        if (root == Root.SYSTEM) return loadSystemPreferences();
        throw new RuntimeException("Unsupported PreferencesManager.Root");
    }

    private PreferencesManager loadUserPreferences() {
        if (userPrefs != null) return userPrefs;
        else return userPrefs = new PreferencesManager(getClass(), Root.USER);
    }

    private PreferencesManager loadSystemPreferences() {
        if (sysPrefs != null) return sysPrefs;
        else return sysPrefs = new PreferencesManager(getClass(), Root.SYSTEM);
    }
}
