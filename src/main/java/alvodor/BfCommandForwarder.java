/*
 * Passes each action event it receives to ControlPanel.fieldChanged, together with the
 * ControlPanel given at construction.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfCommandForwarder implements ActionListener {
    private ControlPanel owner;

    BfCommandForwarder(ControlPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
