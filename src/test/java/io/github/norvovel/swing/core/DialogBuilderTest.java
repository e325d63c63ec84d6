/*
 * Builds a JOptionPane-based dialog through DialogBuilder's chained setters. It then checks what
 * build and buildInternalFrame produce from the same builder: the title, the message, the options,
 * the modality, and which pane each one shows.
 */
package io.github.norvovel.swing.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Dialog.ModalityType;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class DialogBuilderTest {
    @Test
    void buildsADialogAndAnInternalFrameFromItsPane() {
        JFrame parent = new JFrame();
        parent.setName("parent");
        Object[] options = {"Yes", "No"};
        DialogBuilder builder = new DialogBuilder().content("Save?").options(options)
                .setModalityType(ModalityType.APPLICATION_MODAL);

        JDialog dialog = builder.build(parent);
        // The option pane is expected to be the only child placed in the dialog's content pane.
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        // No title was set, so the expected title is the parent's name.
        assertEquals("parent", dialog.getTitle());
        assertEquals("Save?", pane.getMessage());
        assertArrayEquals(options, pane.getOptions());
        assertEquals(ModalityType.APPLICATION_MODAL, dialog.getModalityType());
        // A builder given no modality yields a MODELESS dialog.
        assertEquals(ModalityType.MODELESS, new DialogBuilder().build(parent).getModalityType());

        // Setting the title after build still applies to the internal frame built next.
        JInternalFrame frame = builder.title("Question").buildInternalFrame(new JDesktopPane());
        assertEquals("Question", frame.getTitle());
        // Both windows share the very same pane instance, so the builder holds one pane and reuses
        // it rather than making a new one.
        assertSame(pane, frame.getContentPane().getComponent(0));
        parent.dispose();
    }
}
