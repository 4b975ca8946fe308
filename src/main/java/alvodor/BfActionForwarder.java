package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning {@link ActionPanel}.
 */
final class BfActionForwarder implements ActionListener {

    private ActionPanel owner;

    BfActionForwarder(ActionPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ActionPanel.handleAction(owner, e);
    }

}
