/*
 * Runs a call that opens a modal dialog on the event dispatch thread without blocking the test. It
 * polls for the dialog, answers it on that thread, then waits for the call's result.
 */
package io.github.norvovel.swing;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialog that a call opens on the event dispatch thread, so no test waits on it.
 */
public final class TestDialogs {
    private TestDialogs() { }

    public static <T> T answer(Supplier<T> call, Consumer<JDialog> answer) throws Exception {
        // invokeLater as executor runs the call on the event thread but returns at once, so this
        // thread can look for the dialog while the call blocks.
        CompletableFuture<T> result = CompletableFuture.supplyAsync(call, SwingUtilities::invokeLater);
        JDialog dialog = null;
        // 100 tries of 50 ms each give the dialog about five seconds to appear.
        for (int tries = 0; dialog == null && tries < 100; tries++) {
            Thread.sleep(50);
            // Takes the first showing JDialog in Window.getWindows order.
            dialog = Arrays.stream(Window.getWindows()).filter(window -> window instanceof JDialog && window.isShowing())
                    .map(JDialog.class::cast).findFirst().orElse(null);
        }
        assertNotNull(dialog, "no dialog was opened");
        JDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> answer.accept(shown));
        // Throws TimeoutException when the answer left the dialog open for more than 5 seconds.
        return result.get(5, TimeUnit.SECONDS);
    }

    // the message of a JOptionPane dialog, which is closed
    public static Object closeMessage(JDialog dialog) {
        // Relies on the JOptionPane being the content pane's first child.
        Object message = ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
        dialog.dispose();
        return message;
    }
}
