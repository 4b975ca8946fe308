package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfUpdateForwarder implements ActionListener {
    private ActionPanel owner;

    BfUpdateForwarder(ActionPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ActionPanel.handleUpdate(owner, e);
    }
}
