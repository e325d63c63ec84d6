/*
 * Fluent builder that collects JOptionPane settings and turns them into a JDialog or a
 * JInternalFrame. Each setter except title and setModalityType writes straight into a single
 * shared JOptionPane and returns the builder. Those two values are kept in fields and applied only
 * when a dialog or frame is built.
 */
package io.github.norvovel.swing.core;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

public final class DialogBuilder {
    private final JOptionPane optionPane;
    private String title;
    /**
     * If this is left null, build passes null to setModalityType, which AWT treats as MODELESS,
     * replacing the modal setting that createDialog applies.
     */
    private Dialog.ModalityType modalityType;

    public DialogBuilder() {
        optionPane = new JOptionPane();
        title = null;
    }

    public DialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder optionType(int optionType) {
        optionPane.setOptionType(optionType);
        return this;
    }

    public DialogBuilder messageType(int messageType) {
        optionPane.setMessageType(messageType);
        return this;
    }

    public DialogBuilder content(Object content) {
        optionPane.setMessage(content);
        return this;
    }

    public DialogBuilder icon(Icon icon) {
        optionPane.setIcon(icon);
        return this;
    }

    public DialogBuilder options(Object[] options) {
        optionPane.setOptions(options);
        return this;
    }

    public DialogBuilder initialSelectionValue(Object value) {
        optionPane.setInitialSelectionValue(value);
        return this;
    }

    public DialogBuilder initialValue(Object initialValue) {
        optionPane.setInitialValue(initialValue);
        return this;
    }

    public DialogBuilder inputValue(String inputValue) {
        optionPane.setInputValue(inputValue);
        return this;
    }

    public DialogBuilder wantsInput(boolean wantsInput) {
        optionPane.setWantsInput(wantsInput);
        return this;
    }

    public DialogBuilder setModalityType(Dialog.ModalityType modalityType) {
        this.modalityType = modalityType;
        return this;
    }

    public JDialog build(Component parent) {
        // When no title is set, the parent's name becomes the title, so parent must not be null in
        // that case.
        JDialog dialog = optionPane.createDialog(parent, title != null ? title : parent.getName());
        dialog.setModalityType(modalityType);
        return dialog;
    }

    public JInternalFrame buildInternalFrame(Component parent) {
        // Uses the same title rule as build; the stored modality type is not applied to internal
        // frames.
        return optionPane.createInternalFrame(parent, title != null ? title : parent.getName());
    }
}
