package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfCommandForwarder implements ActionListener {
    private ActionPanel owner;

    BfCommandForwarder(ActionPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ActionPanel.handleCommand(owner, e);
    }
}
