/*
 * Forwards action events from a control panel component to ControlPanel.fieldChanged, passing
 * along the panel this handler was created for.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfActionHandler
    implements ActionListener
{

    private ControlPanel owner;

    BfActionHandler(ControlPanel _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        ControlPanel.fieldChanged(owner, event);
    }
}
