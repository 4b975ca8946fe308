/*
 * Forwards action events from a control panel component to ControlPanel.changePassword, passing
 * along the panel this handler was created for.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfSecondActionHandler
    implements ActionListener
{

    private ControlPanel owner;

    BfSecondActionHandler(ControlPanel _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        ControlPanel.changePassword(owner, event);
    }
}
