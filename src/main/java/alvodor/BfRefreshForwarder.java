package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BfRefreshForwarder implements ActionListener {
    private ActionPanel owner;

    BfRefreshForwarder(ActionPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ActionPanel.handleRefresh(owner, e);
    }
}
