/*
 * Passes each action event on to ControlPanel.fieldChanged, paired with the owning panel captured
 * when created.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelQuaternaryActionListener implements ActionListener {
    private ControlPanel owner;

    PanelQuaternaryActionListener(ControlPanel target) {
        this.owner = target;
    }

    public final void actionPerformed(ActionEvent event) {
        ControlPanel.fieldChanged(owner, event);
    }
}
