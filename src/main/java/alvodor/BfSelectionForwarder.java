/*
 * Relays every list selection change to the static ControlPanel.handleSelection, passing the panel
 * given at construction together with the event.
 */
package alvodor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class BfSelectionForwarder implements ListSelectionListener {

    private ControlPanel owner;

    BfSelectionForwarder(ControlPanel owner) {
        this.owner = owner;
    }

    public final void valueChanged(ListSelectionEvent e) {
        ControlPanel.handleSelection(owner, e);
    }
}
