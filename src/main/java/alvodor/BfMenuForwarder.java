package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning {@link ActionPanel}.
 */
final class BfMenuForwarder implements ActionListener {

    private ActionPanel owner;

    BfMenuForwarder(ActionPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ActionPanel.handleMenuAction(owner, e);
    }

}
