package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning {@link ActionPanel}.
 */
final class BfDockListener implements ActionListener {

    private ActionPanel owner;

    BfDockListener(ActionPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ActionPanel.handleDockAction(owner, e);
    }
}
