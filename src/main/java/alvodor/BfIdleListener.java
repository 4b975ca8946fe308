/*
 * Supplies an ActionListener that holds the ControlPanel it was built with and leaves every action
 * event without effect.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ignores the action events it receives.
 */
final class BfIdleListener implements ActionListener {

    private ControlPanel owner;

    BfIdleListener(ControlPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
