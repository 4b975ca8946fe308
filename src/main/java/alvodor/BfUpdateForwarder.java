/*
 * Routes each action event to ControlPanel.fieldChanged, paired with the owning ControlPanel
 * supplied when it was built.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfUpdateForwarder implements ActionListener {
    private ControlPanel owner;

    BfUpdateForwarder(ControlPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }
}
