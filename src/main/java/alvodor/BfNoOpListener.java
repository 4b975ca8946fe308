package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ignores the action events it receives.
 */
final class BfNoOpListener implements ActionListener {

    private ActionPanel owner;

    BfNoOpListener(ActionPanel owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
