/*
 * Starts a SwingApplication whose init puts a controller's panel into the frame and opens an
 * ElementInspector on that frame. The controller's onLoadUI builds a field, a button and a label,
 * and gives each one a name. The @Target fields and the @Subscribe method refer to those same
 * names, so renaming a component in onLoadUI means changing the matching annotation string too.
 * Clicking the button runs greet, which reads one targeted field and writes the other.
 */
package io.github.norvovel.swing.example;

import io.github.norvovel.swing.Arcana;
import io.github.norvovel.swing.Controller;
import io.github.norvovel.swing.annotation.Subscribe;
import io.github.norvovel.swing.annotation.Target;
import io.github.norvovel.swing.app.SwingApplication;
import io.github.norvovel.swing.inspector.ElementInspector;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The library's example: a controller loaded through Arcana, and an inspector on its frame.
 */
public class Example extends SwingApplication {
    public static void main(String[] args) {
        boot(new Example());
    }

    @Override
    protected String getApplicationName() {
        return "Example";
    }

    @Override
    protected void init() {
        // The panel added to the frame is read from the ui field of the controller that
        // Arcana.create returns.
        frame.add(Arcana.create(GreetingController.class).ui);
        new ElementInspector(frame).setVisible(true);
    }

    public static class GreetingController extends Controller {
        /**
         * "name" matches the setName call on the text field below.
         */
        @Target("name")
        public JTextField name;
        @Target("greeting")
        public JLabel greeting;

        @Override
        protected Component onLoadUI() {
            JPanel panel = new JPanel();
            JTextField field = new JTextField("World", 12);
            // These setName values are the strings the annotations look up, so they must stay in
            // step with them.
            field.setName("name");
            JButton button = new JButton("Greet");
            button.setName("greet");
            JLabel label = new JLabel("Type a name and press Greet");
            label.setName("greeting");
            panel.add(field);
            panel.add(button);
            panel.add(label);
            return panel;
        }

        // copies the text field into the label
        @Subscribe(target = "greet", event = "actionPerformed")
        public void greet(ActionEvent e) {
            // The event itself is unused; only the two targeted fields are read.
            greeting.setText(name.getText());
        }
    }
}
