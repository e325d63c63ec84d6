/*
 * No-op InputMethodListener, so a subclass overrides only the callback it needs and the other
 * ignores its event.
 */
package io.github.norvovel.swing.adapters;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

public class InputMethodAdapter implements InputMethodListener {
    @Override
    public void inputMethodTextChanged(InputMethodEvent event) {

    }

    @Override
    public void caretPositionChanged(InputMethodEvent event) {

    }
}
