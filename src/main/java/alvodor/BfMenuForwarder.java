package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning {@link ControlPanel}.
 */
final class BfMenuForwarder implements ActionListener {

    /**
     * The owner is passed explicitly because fieldChanged is a static handler on ControlPanel.
     */
    private ControlPanel owner;

    BfMenuForwarder(ControlPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        ControlPanel.fieldChanged(owner, e);
    }

}
