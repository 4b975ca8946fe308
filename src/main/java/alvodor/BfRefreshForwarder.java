/*
 * Hands every action event it gets to ControlPanel.fieldChanged, along with the ControlPanel
 * passed to its constructor.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfRefreshForwarder implements ActionListener {
    private ControlPanel owner;

    BfRefreshForwarder(ControlPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
