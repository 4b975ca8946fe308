package alvodor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ServerSelectionListener implements ListSelectionListener {
    private ServerListFrame owner;

    ServerSelectionListener(ServerListFrame frame) {
        owner = frame;
    }

    public final void valueChanged(ListSelectionEvent event) {
        owner.selectServer(((javax.swing.ListSelectionModel) event.getSource()).getMinSelectionIndex());
    }
}
