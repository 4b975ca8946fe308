/*
 * Forwards action events from a control panel component to ControlPanel.addUser, passing along the
 * panel this handler was created for.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfFifthActionHandler
    implements ActionListener
{

    private ControlPanel owner;

    BfFifthActionHandler(ControlPanel _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        ControlPanel.addUser(owner, event);
    }
}
