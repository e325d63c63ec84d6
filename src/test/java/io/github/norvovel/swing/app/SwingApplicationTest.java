/*
 * Tests SwingApplication booting and PreferencesManager parsing. The boot test starts one
 * application with init and one without, then lets the event thread drain before checking frames
 * and bundles. The preferences test writes strings into the user node of the test's package and
 * reads them back as typed objects, then removes the node.
 */
package io.github.norvovel.swing.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.norvovel.swing.app.PreferencesManager.Root;

import java.awt.Dimension;
import java.awt.Point;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SwingApplicationTest {
    static class PlainApp extends SwingApplication {
        @Override
        protected String getApplicationName() {
            return "Plain";
        }
    }

    static class BundledApp extends PlainApp {
        /**
         * Records whether init ran on the event thread.
         */
        boolean initOnEventThread;

        @Override
        protected void init() {
            initOnEventThread = SwingUtilities.isEventDispatchThread();
            // The 300 by 200 area sets a floor the packed content pane must reach.
            frame.add(Box.createRigidArea(new Dimension(300, 200)));
        }
    }

    @Test
    void bootShowsThePackedFrameOnTheEventThread() throws Exception {
        BundledApp bundled = new BundledApp();
        PlainApp plain = new PlainApp();
        SwingApplication.boot(bundled);
        SwingApplication.boot(plain);
        // The empty task returns only after the event thread has run everything queued before it.
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(bundled.initOnEventThread);
        assertTrue(bundled.frame.isShowing());
        assertEquals("Plain", bundled.frame.getTitle());
        assertEquals("Hello", bundled.bundle.getString("greeting"));
        assertNull(plain.bundle);
        Dimension size = bundled.frame.getContentPane().getSize();
        // At least, not equal, because layout may add space around the area.
        assertTrue(size.width >= 300 && size.height >= 200, size.toString());
        bundled.frame.dispose();
        plain.frame.dispose();
    }

    @Test
    void preferencesParseStoredValuesDefaultsAndHandlers() throws Exception {
        PlainApp app = new PlainApp();
        PreferencesManager preferences = app.loadPreferences(Root.USER);
        // A second load returns the same manager.
        assertSame(preferences, app.loadPreferences(Root.USER));
        Preferences node = Preferences.userNodeForPackage(PlainApp.class);
        try {
            node.put("width", "640");
            node.put("letters", "xy");
            node.put("empty", "");
            node.put("point", "3,4");
            // Parses stored text: "640" gives 640, and a missing key parses its default "2.5".
            assertEquals(640, preferences.getObject("width", "0", Integer.class));
            assertEquals(2.5, preferences.getObject("missing", "2.5", Double.class));
            // A Character takes the first letter of "xy". An empty stored value gives null.
            assertEquals('x', preferences.getObject("letters", null, Character.class));
            assertNull(preferences.getObject("empty", null, Character.class));
            // Point has no handler until one is added, so the first read throws and the read after
            // addObjectHandler parses "3,4".
            assertThrows(IllegalArgumentException.class, () -> preferences.getObject("point", "0,0", Point.class));
            preferences.addObjectHandler(Point.class, s -> new Point(Integer.parseInt(s.split(",")[0]), Integer.parseInt(s.split(",")[1])));
            assertEquals(new Point(3, 4), preferences.getObject("point", "0,0", Point.class));
        } finally {
            // Removing the node in finally keeps the stored values from outliving the test.
            node.removeNode();
        }
    }
}
