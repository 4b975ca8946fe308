package alvodor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class BfSelectionForwarder implements ListSelectionListener {

    private ActionPanel owner;

    BfSelectionForwarder(ActionPanel owner) {
        this.owner = owner;
    }

    public final void valueChanged(ListSelectionEvent e) {
        ActionPanel.handleSelection(owner, e);
    }
}
