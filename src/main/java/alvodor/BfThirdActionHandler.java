/*
 * Forwards action events from a control panel component to ControlPanel.deleteUser, passing along
 * the panel this handler was created for.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfThirdActionHandler
    implements ActionListener
{

    private ControlPanel owner;

    BfThirdActionHandler(ControlPanel _owner) {
        owner = _owner;
    }

    public final void actionPerformed(ActionEvent event) {
        ControlPanel.deleteUser(owner, event);
    }
}
