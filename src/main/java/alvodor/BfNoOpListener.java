/*
 * Supplies an ActionListener that keeps the ControlPanel passed at construction and returns from
 * each action event untouched.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ignores the action events it receives.
 */
final class BfNoOpListener implements ActionListener {

    private ControlPanel owner;

    BfNoOpListener(ControlPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
