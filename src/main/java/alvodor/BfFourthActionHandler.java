/*
 * Forwards action events from a control panel component to ControlPanel.editUser, passing along
 * the panel this handler was created for.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfFourthActionHandler
    implements ActionListener
{

    private ControlPanel owner;

    BfFourthActionHandler(ControlPanel _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        ControlPanel.editUser(owner, event);
    }
}
